/*
 * Form for adding or editing one shipping address. show() inflates the form once, wires the
 * header's right button as Save and puts the form into the body container. handle(AddressFlag)
 * then fills it and selects add or modify mode. Save validates the fields and sends the request
 * through SendXml with this object as callback. NetResultInterface later closes the progress
 * dialog and routes the result back into handle(). On success backMethod() detaches the view and
 * drops the widget references, so the next show() inflates a fresh form.
 */
package com.dalnovik.ui.view.bodyview;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalnovik.R;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.address.AddressFlag;
import com.dalnovik.parser.address.OperationAddressResult;
import com.dalnovik.tool.SendXml;
import com.dalnovik.tool.Tool;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;

public class BodyInfo_Address extends AbsBodyView implements
            View.OnClickListener, CompoundButton.OnCheckedChangeListener, NetResultInterface {

    /**
     * 视图
     */
    private View view = null;
    /**
     * 是否为默认地址（是，否）
     */
    private boolean isCheck = false;
    /**
     * 收货人
     */
    private EditText ReceivePerson_Input = null;
    /**
     * 收货地址
     */
    private EditText ReceiveAddress_Input = null;
    /**
     * 邮政编码
     */
    private EditText ReceivePostcode_Input = null;
    /**
     * 手机号码
     */
    private EditText ReceiveTel_Input = null;
    /**
     * E-mail
     */
    private EditText ReceiveEmail_Input = null;
    /**
     * 已保存的地址
     */
    private String addressInDB = null;
    /**
     * 是否为新增地址：true，否：false。
     */
    private boolean isNewAdd = false;
    /**
     * 默认地址
     */
    private CheckBox defaultAddress = null;
    /**
     * 当前地址Id
     */
    private String currentAddressId = null;

    /**
     * Routes by runtime type, and ignores null and any other entity type.
     */
    @Override
    public void handle(BaseEntity baseEntity) {
        if (baseEntity != null) {
            if (baseEntity instanceof AddressFlag) {
                handleAddressFlag((AddressFlag) baseEntity);
            } else if (baseEntity instanceof OperationAddressResult) {
                handleOperationAddressResult((OperationAddressResult) baseEntity);
            }
        }
    }

    /**
     * 处理返回的数据
     */
    private void handleOperationAddressResult(OperationAddressResult result) {
        // isNewAdd picks add or modify messages. Only a result equal to "true", ignoring case,
        // counts as success, and anything Tool.isNull rejects counts as failure.
        if (isNewAdd) {
            if (!Tool.isNull(result.getResult())) {
                if (result.getResult().equalsIgnoreCase("true")) {
                    Toast.makeText(activity, R.string.addressAddSuccess,
                            Toast.LENGTH_SHORT).show();
                    // On success the previous page is shown first, then this form is torn down.
                    tagGroup.LastAbsPageShow(null);
                    backMethod();
                } else {
                    Toast.makeText(activity, R.string.addressAddFail,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, R.string.addressAddFail,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!Tool.isNull(result.getResult())) {
                if (result.getResult().equalsIgnoreCase("true")) {
                    Toast.makeText(activity, R.string.addressModSuccess,
                            Toast.LENGTH_SHORT).show();
                    tagGroup.LastAbsPageShow(null);
                    backMethod();
                } else {
                    Toast.makeText(activity, R.string.addressModFail,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, R.string.addressModFail,
                        Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Requires show() to have run, since it writes into the inflated widgets. In add mode the text
     * fields are left as they are. With count 3 and isDefault false the box is unchecked. With
     * count 0 the box is forced on and disabled, so the user cannot clear it.
     */
    private void handleAddressFlag(AddressFlag flag) {
        isNewAdd = flag.isAdd();
        currentAddressId = flag.getCurrentId();
        if (!isNewAdd) {
            addressInDB = flag.getAddress();
            ReceivePerson_Input.setText(flag.getPerson());
            ReceiveAddress_Input.setText(addressInDB);
            ReceivePostcode_Input.setText(flag.getPost());
            ReceiveTel_Input.setText(flag.getTel());
            ReceiveEmail_Input.setText(flag.getMail());
        }
        if (flag.getCount() != 0) {
            if (flag.getIsDefault()) {
                isCheck = true;
            } else {
                isCheck = false;
            }
        } else {
            isCheck = true;
            defaultAddress.setEnabled(false);
        }
        // setChecked also fires onCheckedChanged, which sets isCheck to the same value.
        defaultAddress.setChecked(isCheck);
    }

    /**
     * isNewAdd, currentAddressId and isCheck keep their values here, and the next
     * handleAddressFlag overwrites them.
     */
    @Override
    public void backMethod() {
        ReceivePerson_Input = null;
        ReceiveAddress_Input = null;
        ReceivePostcode_Input = null;
        ReceiveTel_Input = null;
        ReceiveEmail_Input = null;
        ((RelativeLayout) bodyParentView).removeView(view);
        view = null;
        defaultAddress = null;
        addressInDB = null;
    }

    @Override
    public void show() {
        // Inflation and listener wiring happen only while view is null, that is, on first use or
        // after backMethod().
        if (view == null) {
            Button save = (Button) headParentView.findViewById(R.id.rightbutton);
            save.setText(R.string.save);
            save.setOnClickListener(this);

            view = activity.getLayoutInflater().inflate(
                        R.layout.body_info_address, null);

            ReceivePerson_Input = (EditText) view
                        .findViewById(R.id.ReceivePerson_Input);
            ReceiveAddress_Input = (EditText) view
                        .findViewById(R.id.ReceiveAddress_Input);
            ReceivePostcode_Input = (EditText) view
                        .findViewById(R.id.ReceivePostcode_Input);
            ReceiveTel_Input = (EditText) view
                        .findViewById(R.id.ReceiveTel_Input);
            ReceiveEmail_Input = (EditText) view
                        .findViewById(R.id.ReceiveEmail_Input);
            defaultAddress = (CheckBox) view.findViewById(R.id.defaultAddress);
            defaultAddress.setOnCheckedChangeListener(this);
        }
        tagGroup.setVisibility(View.VISIBLE);
        // Clears the body container first, so the form is the only visible child, with the map
        // hidden rather than removed.
        super.removeAllView_Map();
        ((RelativeLayout) bodyParentView).addView(view);
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * 保存方法
     */
    private void save(String person, String address, String post, String tel,
                String mail, String currid, boolean isCheck) {
        int resId;
        if (isNewAdd) {
            if (isCheck) {
                SendXml.sendAddressOperation(this, activity, "add", person,
                            address, post, tel, mail, "", "", "0");
            } else {
                SendXml.sendAddressOperation(this, activity, "add", person,
                            address, post, tel, mail, "", "", "");
            }
            resId = R.string.addAddressing;
        } else {
            if (isCheck) {
                SendXml.sendAddressOperation(this, activity, "mod", person,
                            address, post, tel, mail, "", currid, "0");
            } else {
                SendXml.sendAddressOperation(this, activity, "mod", person,
                            address, post, tel, mail, "", currid, "");
            }
            resId = R.string.modAddressing;
        }
        // The dialog opens after the request is sent and stays up until NetResultInterface closes
        // it.
        MyProgressDialog.showProgressDialog(activity, resId);
    }

    @Override
    public void onClick(View v) {
        // Checks person, address, postcode, telephone and email in that order. The first empty one
        // shows its own toast and stops the save.
        switch (v.getId()) {
        case R.id.rightbutton:
            // 保存
            String person = ReceivePerson_Input.getText().toString().trim();
            String address = null;
            String post = null;
            String tel = null;
            String mail = null;
            if (Tool.isNull(person)) {
                Toast.makeText(activity, R.string.receivePerson_Input,
                            Toast.LENGTH_SHORT).show();
                break;
            }
            address = ReceiveAddress_Input.getText().toString().trim();
            if (Tool.isNull(address)) {
                Toast.makeText(activity, R.string.receiveAddress_Input,
                            Toast.LENGTH_SHORT).show();
                break;
            }
            post = ReceivePostcode_Input.getText().toString().trim();
            if (Tool.isNull(post)) {
                Toast.makeText(activity, R.string.receivePostCode_Input,
                            Toast.LENGTH_SHORT).show();
                break;
            }

            tel = ReceiveTel_Input.getText().toString().trim();
            if (Tool.isNull(tel)) {
                Toast.makeText(activity, R.string.receiveTel_Input,
                            Toast.LENGTH_SHORT).show();
                break;
            }

            mail = ReceiveEmail_Input.getText().toString().trim();
            if (Tool.isNull(mail)) {
                Toast.makeText(activity, R.string.receiveEmail_Input,
                            Toast.LENGTH_SHORT).show();
                break;
            }
            if (mail.matches(".+@.+\\..+")) {
                // Concatenation turns a null id into the text "null". save ignores it in add mode.
                save(person, address, post, tel, mail, currentAddressId
                            + "", isCheck);
            } else {
                Toast.makeText(activity, R.string.receiveEmail_Input2,
                            Toast.LENGTH_SHORT).show();
                break;
            }
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps isCheck in step with the box, whether the user or handleAddressFlag changes it.
        isCheck = isChecked;
    }

    @Override
    public void NetResultInterface(NetTask netTask) {
        Object obj = netTask.getResult();
        // Null and ErrorCode results skip handle() and show the failure; the progress dialog is
        // closed in every case.
        if (obj != null && !(obj instanceof ErrorCode)) {
            // Any result that is not null and not an ErrorCode must be a BaseEntity, or this cast
            // throws.
            handle((BaseEntity) obj);
        } else {
            Toast.makeText(activity, isNewAdd ? R.string.addressAddFail : R.string.addressModFail,
                        Toast.LENGTH_SHORT).show();
        }
        MyProgressDialog.closeProgressDialog();
    }
}
