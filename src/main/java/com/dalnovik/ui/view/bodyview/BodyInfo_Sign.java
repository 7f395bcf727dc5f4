/*
 * Shows a sign-in screen and chooses between a Bluetooth flow and a code flow from the way field
 * of a received Sign entity. handle sorts incoming entities: a Sign sets the current SignState and
 * the content text, and a SignResult is reported in a toast. A click on the button opens the login
 * page when the user is not logged in, and otherwise hands off to the current state. The Bluetooth
 * state registers _resolveExpReceiver, starts an AirIdExpand search and shows a progress dialog;
 * the receiver then either reports an error or sends a SignResultNetWork request, whose answer
 * comes back through NetResultInterface into handle. backMethod detaches the view and releases the
 * states, the search helper and the receiver.
 */
package com.dalnovik.ui.view.bodyview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovik.R;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.sign.Sign;
import com.dalnovik.parser.sign.SignResult;
import com.dalnovik.parser.sign.SignResultNetWork;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.InstallAPK;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.page.Factory_Page;
import com.dalnovik.ui.view.bluebooth_beacon.AirIdExpand;
import com.dalnovik.ui.view.headview.AbsHeadView;
import com.dalnovik.ui.view.headview.Head_Text;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.NetConnection;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;

public class BodyInfo_Sign extends AbsBodyView implements View.OnClickListener, NetResultInterface{

	private View view=null;
	private TextView content=null;
	private Button   signButton=null;
	
	private SignState currentState=null;
	private TextView loginTip=null;
	private AirIdExpand moAE=null; 
	private SignState blueBoothState=new SignState_BlueBooth();
	private SignState codeState=new SignState_Code();
	
	/**
	 * Way "0" selects blueBoothState and any other non-empty way selects codeState, while an empty
	 * way keeps the previous state. The state's handle runs only when the content view and the
	 * content text both exist, so a Sign without content leaves the button label unchanged.
	 */
	private void handleSign(Sign sign){
		if(sign!=null){
			if(!Tool.isNull(sign.getSign_way())){
				//0:蓝牙签到 ；1：条形码签到
				if(sign.getSign_way().equals("0")){
					setState(blueBoothState);
				}
				else{
					setState(codeState);
				}
			}
			
			if((content!=null)&&(!Tool.isNull(sign.getContent()))){
				content.setText(sign.getContent());
				if(currentState!=null){
					currentState.handle(sign);
				}
			}
		}
	}
	
	/**
	 * Success is "yes" or "true" in any letter case. Any other non-empty text is shown as-is as
	 * the failure reason in a long toast, and an empty result shows the generic failure message.
	 */
	private void handleSignResult(SignResult result){
		if((!Tool.isNull(result.getResult()))){
			
			if(result.getResult().equalsIgnoreCase("yes")||result.getResult().equalsIgnoreCase("true")){
				Toast.makeText(activity, R.string.signSuccess,Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(activity, result.getResult(),Toast.LENGTH_LONG).show();
			}
		}
		else{
			Toast.makeText(activity, R.string.signFail,Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void handle(BaseEntity baseEntity) {
		 if(baseEntity!=null){
			 if(baseEntity instanceof Sign){
					handleSign((Sign)baseEntity);
			 }
			 else if(baseEntity instanceof SignResult){
					handleSignResult((SignResult)baseEntity);
			 }
		 }
		 else{
			 CommonDialog.UnknowStyleDialog(activity, tagGroup); 
		 }
	}

	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(view);
		view=null;
		content=null;
		blueBoothState=null;
		codeState=null;
		signButton=null;
		loginTip=null;
		setState(null);
		if(moAE!=null){
			moAE.CloseBluetooth();
		}
		moAE=null;
		// The receiver may already have unregistered itself in onReceive, or may never have been
		// registered if no search was started; unregistering it then throws
		// IllegalArgumentException, which is swallowed.
		try{
			activity.unregisterReceiver(_resolveExpReceiver);
		}catch(IllegalArgumentException e){
			//未在等待签到结果
		}
	}

	@Override
	public void show() {
		// The layout is inflated once and reused on later shows, but the login tip is refreshed
		// every time because the login state can change between shows.
		if(view==null){
			 view = activity.getLayoutInflater().inflate(R.layout.body_info_sign, null);
			 content=(TextView)view.findViewById(R.id.content);
			 signButton=(Button)view.findViewById(R.id.signButton);
			 signButton.setOnClickListener(this);
			 loginTip=(TextView)view.findViewById(R.id.loginTip);
		}
		
		if(GlobalAttribute.isLoginSuccess){
			loginTip.setVisibility(View.GONE);
		}
		else{
			loginTip.setText(R.string.signLoginTip);
			loginTip.setVisibility(View.VISIBLE);
		}
		
		//设置TagButtonGroup显示
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(view);
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * Solid style ids build a page from the factory alone, and other ids get a text header with
	 * the given title. The page is added to tagGroup even when it is null or has no body and the
	 * unknown-style dialog was shown.
	 */
	private void createOtherPage(String style_id, String title) {
		//创建新的Page
		AbsPage page_other = null;
		if(Factory_Page.isSolid(style_id)){
			page_other = Factory_Page.createPage_Solid(style_id);
		}
		else{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		
		if((page_other == null)||(page_other.getAbsBodyView()==null)){
			CommonDialog.UnknowStyleDialog(activity, tagGroup); 
		}
		else{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
		}
		
		tagGroup.addPage(page_other);
	}

	private void setState(SignState current){
		currentState=current;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		 case R.id.signButton:
		 {
			// When the user is not logged in, the click opens the login page instead of signing.
			// When logged in but no Sign has arrived yet, currentState is null and the click does
			// nothing.
			if(!GlobalAttribute.isLoginSuccess){
				createOtherPage(Factory_Body.id_BodyInfo_Login, activity.getString(R.string.register));
			}
			else{
				if(currentState!=null){
					currentState.onClick(v);
				}
			}
			break;
		 }
	    default:
	    	break;
		}
	}

	/**
	 * Strategy for the two sign ways: handle sets up the button when a Sign arrives, and onClick
	 * runs the sign action.
	 */
	private abstract class SignState{
		public abstract void handle(BaseEntity baseEntity);
		public abstract void onClick(View v);
	}
	
	private class SignState_BlueBooth extends SignState{

		@Override
		public void handle(BaseEntity baseEntity) {
			signButton.setText(R.string.sign_bluetooth);
			
			//安卓1.x版本：隐藏签到按钮并显示版本提示
			if(Build.VERSION.RELEASE.startsWith("1.")){
				// Release strings starting with "1." hide the button, so no Bluetooth search can
				// be started on them.
				signButton.setVisibility(View.GONE);
				loginTip.setVisibility(View.VISIBLE);
				loginTip.setText(R.string.signAndroidVersionTip);
			}
		}

		@Override
		public void onClick(View v) {
			InstallAPK api=new InstallAPK(activity);
			
			//检查所需应用是否已安装，否则进行安装
			if(api.isMobile_spExist()){
				// Registering before the search starts means the result broadcast cannot be
				// missed. The progress dialog stays open until the receiver or NetResultInterface
				// closes it.
				activity.registerReceiver(_resolveExpReceiver, new IntentFilter("net.air_id.android.RESOLVE_EXP"));
				moAE=new AirIdExpand(activity, "", activity.getString(R.string.bluetooth_beaconAppid), activity.getString(R.string.bluetooth_beaconPassword));
				moAE.startResolveSearch();
				MyProgressDialog.showProgressDialog(activity, R.string.searching);
			}
			else{
				api.setupApk();
			}
		}
		
	}
	
	private BroadcastReceiver _resolveExpReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent){
			// Unregisters on the first broadcast, so one search yields one result; backMethod
			// tolerates the receiver already being gone.
			activity.unregisterReceiver(_resolveExpReceiver);
			
			Bundle extras = intent.getExtras();
			String sState = extras != null ? extras.getString("RETURN_STATE") : null;
			// A missing bundle or a missing state becomes the empty string, which falls through to
			// the last branch and only closes the dialog.
			if(sState == null){
				sState = "";
			}
			
			if(sState.equals("NO_SINGL")||sState.equals("BT_ERROR")||sState.equals("RESOLVE_FAIL"))
			{
				MyProgressDialog.closeProgressDialog();
				
				if(sState.equals("NO_SINGL")){
					Toast.makeText(activity, R.string.sign_NO_SINGL, Toast.LENGTH_SHORT).show();
				}
				else if(sState.equals("BT_ERROR")){
					Toast.makeText(activity, R.string.sign_BT_ERROR, Toast.LENGTH_SHORT).show();;
				}
				else if(sState.equals("RESOLVE_FAIL")){
					Toast.makeText(activity, R.string.sign_RESOLVE_FAIL, Toast.LENGTH_SHORT).show();;
				}
			}
			else if(sState.equals("GET_USERID_OK")||sState.equals("RESOLVE_OK")){
				//签到
				SignResultNetWork signResultNet = new SignResultNetWork(null, GlobalAttribute.url, BodyInfo_Sign.this, GlobalAttribute.tel,extras.getString("SAC_ID"));
				// The dialog is left open here, and NetResultInterface closes it once the request
				// finishes.
				NetConnection con=new NetConnection(BodyInfo_Sign.this, signResultNet, activity);
				con.execute(GlobalAttribute.url);
			}
			else{
				MyProgressDialog.closeProgressDialog();
			}
		}
	};
		
	private class SignState_Code extends SignState{

		@Override
		public void handle(BaseEntity baseEntity) {
			signButton.setText(R.string.sign_code);
		}

		@Override
		public void onClick(View v) {
		}
	}
	
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj=netTask.getResult();
		if(obj!=null){
			if(!(obj instanceof ErrorCode)){
				handle((BaseEntity)obj);
			}
			else{
				Toast.makeText(activity, R.string.signFail,Toast.LENGTH_SHORT).show();
			}
		}
		
		MyProgressDialog.closeProgressDialog();
	}
}
