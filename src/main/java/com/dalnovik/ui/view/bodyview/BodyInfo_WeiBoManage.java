/*
 * Lets the user bind or unbind share accounts for three share targets and keeps each button's
 * label in step with its authorization state. show creates one ShareInvoker on demand, with an API
 * per tag that all report to the shared listener, then inflates the layout once and labels the
 * three buttons. A click asks the invoker whether that tag is authorized and calls unbind or
 * bind_auth. The listener's callbacks toast the outcome with the target's name and relabel the
 * affected button.
 */
package com.dalnovik.ui.view.bodyview;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalnovik.R;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.ui.share.api.ShareInvoker;
import com.dalnovik.ui.share.api.parents.ShareApi;
import com.dalnovik.ui.share.api.parents.ShareApiListener;
import com.dalnovik.ui.share.api.result.ShareAuthorizeResult;
import com.dalnovik.ui.share.api.result.ShareWeiboResult;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;

public class BodyInfo_WeiBoManage extends AbsBodyView implements View.OnClickListener, NetResultInterface{

	private View view=null;
	private ShareInvoker invoker=null;
	
	@Override
	public void handle(BaseEntity baseEntity) {

	}

	@Override
    public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(view);
    	
    	headParentView=null;
    	view=null;
    	invoker=null;
	}
	
	@Override
	public void show() {
		// createShare must run before the layout is inflated, because the button setup methods
		// call invoker.isAuth to choose their labels.
		createShare();
		
		if(view==null){
			 view = activity.getLayoutInflater().inflate(R.layout.body_info_weibo_manage, null);
			 buttonSina();
			 buttonTecent();
			 buttonRenren();
		}
		
		//设置TagButtonGroup隐藏
		tagGroup.setVisibility(View.GONE);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(view);
	}

	@Override
	public View getView() {
	   return view;
	}
	
	/**
	 * One listener instance serves all three APIs. Its callbacks tell the targets apart by the tag
	 * int, which getWeiboName turns into a display name.
	 */
	private ShareApiListener listener=new ShareApiListener(){

		@Override
		public void OnCancel(int TAG) {
			String name=getWeiboName(TAG);
			String cancelText=activity.getString(R.string.cancelShare);
			Toast.makeText(activity, name+cancelText, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void OnCompleteAuthorize(ShareAuthorizeResult result) {
			// The button is relabeled only on success, so a failed bind keeps the old label.
			if(result.getErrorCode()==ShareAuthorizeResult.ERRCODE_SUCCESS){
				Toast.makeText(activity, R.string.binderWeiboSuccess, Toast.LENGTH_SHORT).show();
				updateButtonState(result.getWeiboTag());
			}
			else{
				String name=getWeiboName(result.getWeiboTag());
				String fail=activity.getString(R.string.binderWeiboFail);
				 Toast.makeText(activity, name+fail, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void OnCompleteWeiboShare(ShareWeiboResult result) {
		}

		@Override
		public void OnError(String errorInfo, int TAG) {
		}

		@Override
		public void OnUnbind(int code, int TAG) {
			// An unknown code leaves unbindText empty, so the toast shows only the name. The
			// button is relabeled whatever the outcome.
			String unbindText="";
			switch(code){
			case ShareApi.Unbind_SUCCESS:
				unbindText = activity.getString(R.string.CancelBindingSuccess);
				break;
			case ShareApi.Unbind_FAIL:
				unbindText = activity.getString(R.string.CancelBindingFail);
				break;
			}
			String name=getWeiboName(TAG);
			Toast.makeText(activity, name+unbindText, Toast.LENGTH_SHORT).show();
			
			updateButtonState(TAG);
		};
	};
	
	private void buttonRenren(){
		 // The button is found inside its own layout. It reads unbinding when the tag is already
		 // authorized and binding otherwise; running this again replaces the label and sets the
		 // same click listener.
		 Button renrenButton=(Button)view.findViewById(R.id.netLayout).findViewById(R.id.Button_renren);
		 if(invoker.isAuth(ShareApi.TAG_RENREN)){
			 renrenButton.setText(activity.getString(R.string.unbinding));
		 }
		 else{
			 renrenButton.setText(activity.getString(R.string.binding));
		 }
		 renrenButton.setOnClickListener(this);
	}
	
	private void buttonTecent(){
		 Button tecentButton=(Button)view.findViewById(R.id.tecentLayout).findViewById(R.id.Button_tecent);
		 if(invoker.isAuth(ShareApi.TAG_TECENT)){
			 tecentButton.setText(activity.getString(R.string.unbinding));
		 }
		 else{
			 tecentButton.setText(activity.getString(R.string.binding));
		 }
		 tecentButton.setOnClickListener(this);
	}
	
	private void buttonSina(){
		 Button sinaButton=(Button)view.findViewById(R.id.sinaLayout).findViewById(R.id.Button_sina);
		 if(invoker.isAuth(ShareApi.TAG_SINA)){
			 sinaButton.setText(activity.getString(R.string.unbinding));
		 }
		 else{
			 sinaButton.setText(activity.getString(R.string.binding));
		 }
		 sinaButton.setOnClickListener(this);
	}
	
	private String getWeiboName(int TAG){
		// An unknown tag yields the empty string, so the toast then shows only the status text.
		String name="";
		switch(TAG){
		 case ShareApi.TAG_SINA:
			 name=activity.getString(R.string.weibo_sina1);
			 break;
		 case ShareApi.TAG_TECENT:
			 name=activity.getString(R.string.weibo_tecent1);
			 break;
		 case ShareApi.TAG_RENREN:
			 name=activity.getString(R.string.weibo_renren1);
			 break;
		}
		return name;
	}
	
	private void updateButtonState(int TAG){
		// Unknown tags relabel nothing.
		switch(TAG){
		 case ShareApi.TAG_SINA:
			 buttonSina();
			 break;
		 case ShareApi.TAG_TECENT:
			 buttonTecent();
			 break;
		 case ShareApi.TAG_RENREN:
			 buttonRenren();
			 break;
		}
	}
	
	private void createShare(){
		// Runs once per view lifetime: after backMethod clears invoker, the next show makes a
		// fresh invoker and new APIs. Only the third API gets an app id, while the other two pass
		// null.
		if(invoker==null){
			invoker=new ShareInvoker();
		 
			/**创建各新浪微博的API*/
			this.invoker.createShareApi(activity, 
					GlobalAttribute.AppKey_Sina, 
					GlobalAttribute.AppSecret_Sina,
					null,
					GlobalAttribute.AppUrl_Sina, 
					listener,
					ShareApi.TAG_SINA);
		 
			/**创建各腾讯微博的API*/
			this.invoker.createShareApi(activity, 
					GlobalAttribute.AppKey_Tecent, 
					GlobalAttribute.AppSecret_Tecent,
					null,
					GlobalAttribute.AppUrl_Tecent, 
					listener,
					ShareApi.TAG_TECENT);
		
			/**人人*/
			this.invoker.createShareApi(activity, 
					GlobalAttribute.AppKey_Renren, 
					GlobalAttribute.AppSecret_Renren,
					GlobalAttribute.AppId_Renren,
					GlobalAttribute.AppUrl_Renren, 
					listener,
					ShareApi.TAG_RENREN);
		}
	}

	@Override
	public void onClick(View v) {
		// Each button toggles: an authorized tag is unbound, otherwise authorization starts. The
		// outcome arrives later through the listener, not here.
		switch(v.getId()){
		 case R.id.Button_sina:
		 {
			if(invoker.isAuth(ShareApi.TAG_SINA)){
				invoker.unbind(ShareApi.TAG_SINA);
			}
			else{
				invoker.bind_auth(ShareApi.TAG_SINA);
			}
			break;
		 }
		 case R.id.Button_tecent:
		 {
			if(invoker.isAuth(ShareApi.TAG_TECENT)){
				invoker.unbind(ShareApi.TAG_TECENT);
			}
			else{
				invoker.bind_auth(ShareApi.TAG_TECENT);
			}
			break;
		 }
		case R.id.Button_renren:
		 {
			if(invoker.isAuth(ShareApi.TAG_RENREN)){
				invoker.unbind(ShareApi.TAG_RENREN);
			}
			else{
				invoker.bind_auth(ShareApi.TAG_RENREN);
			}
			break;
		 }
		}
	}
	
	@Override
	public void NetResultInterface(NetTask netTask) {
		// Non-error results go to handle, which ignores them, so the only effect is closing the
		// dialog.
		Object obj=netTask.getResult();
		if(obj!=null){
			if(!(obj instanceof ErrorCode)){
				handle((BaseEntity)netTask.getResult());
			}
		}
		MyProgressDialog.closeProgressDialog();
	}
}
