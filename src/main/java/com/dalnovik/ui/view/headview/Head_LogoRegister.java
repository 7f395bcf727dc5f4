/*
 * Main header showing a logo or logo text, a button that leads to either the login page or the
 * mycenter page, and a badge for unread messages. show builds the view once, then
 * adjustLoginOrCenter restores a saved login and, on first login, starts an InstantMessage session
 * whose callbacks return to this class. Incoming messages are appended to the shared
 * GlobalAttribute.messages list, stored in the database, counted on the badge and announced with a
 * sound. The button's current label decides which page a click opens.
 */
package com.dalnovik.ui.view.headview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovik.R;
import com.dalnovik.db.LoginManager;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.message.DatabaseManager;
import com.dalnovik.message.GetMessageInfo;
import com.dalnovik.message.InstantMessage;
import com.dalnovik.message.contact.MessageInfo;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.page.Factory_Page;
import com.dalnovik.ui.view.bodyview.BodyInfo_MyCenter;
import com.dalnovik.ui.view.bodyview.Factory_Body;

import java.util.Vector;

public class Head_LogoRegister extends AbsHeadView implements View.OnClickListener, GetMessageInfo{

	private View view = null;
	/**
	 * Sound played for each incoming message batch; it is created together with the view in show.
	 */
	private MediaPlayer mplayer=null;
	private Button register_mycenter = null;
	
	/**
	 * Unread badge, hidden when GlobalAttribute.isReadMsg is set or when the latest batch count is
	 * zero or not numeric.
	 */
	private TextView msgNum=null;
	
	public Head_LogoRegister(){

	}


	@Override
	public void show() {
		if(view == null){
			
			mplayer = MediaPlayer.create(activity, R.raw.sping);
			view = activity.getLayoutInflater().inflate(R.layout.head_logo_register, null);
			
			msgNum=(TextView)view.findViewById(R.id.msgnum);
			
			register_mycenter = (Button)view.findViewById(R.id.register_center);	
			register_mycenter.setOnClickListener(this);
			
			// The LogoOrText string resource picks the header style: "1" shows the headlogo
			// drawable, and any other value shows the logoText string.
			String imgtextFlag=activity.getString(R.string.LogoOrText);
			TextView logoTextImage=(TextView)view.findViewById(R.id.logoTextImage);
			if(imgtextFlag.equals("1")){
				logoTextImage.setBackgroundResource(R.drawable.headlogo);
			}else{
				logoTextImage.setText(R.string.logoText);
			}
		}
		// Runs on every show, so the button label follows login changes made since the view was
		// built.
		adjustLoginOrCenter();
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
		
		if(msgNum!=null){
			
			if(!GlobalAttribute.isReadMsg)
				msgNum.setVisibility(View.VISIBLE);
			else{				
				msgNum.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the size of the latest batch on this header's badge, while the centre page's msgNewNum
	 * shows the total held in GlobalAttribute.messages: with 3 stored and a batch of 2, the badge
	 * reads 2 and msgNewNum reads (5).
	 */
	private void updateMsgNum(String countText){
		if(!Tool.isNull(countText) && Tool.isNum(countText)){
			int count = Integer.parseInt(countText);
			if(count==0){
				msgNum.setVisibility(View.GONE);
			}else{
				msgNum.setVisibility(View.VISIBLE);
				msgNum.setText(countText);
				if(BodyInfo_MyCenter.msgNewNum!=null){
					BodyInfo_MyCenter.msgNewNum.setVisibility(View.VISIBLE);
					BodyInfo_MyCenter.msgNewNum.setText("("+GlobalAttribute.messages.size()+")");
				}
				
			}
		}else{
			msgNum.setVisibility(View.GONE);
		}
		
	}
	
	
	private void adjustLoginOrCenter(){
		// Only runs while not yet marked as logged in; the first entry from loadUserInfo is taken
		// as tel, and a blank value leaves the user logged out.
		if(!GlobalAttribute.isLoginSuccess){
			LoginManager loginManager = new LoginManager(activity, Context.MODE_PRIVATE);
			String[] tel_code = loginManager.loadUserInfo();
			if(tel_code[0].trim().length()!=0){
				GlobalAttribute.isLoginSuccess = true;
				// A session is opened only while GlobalAttribute.tel is still null, so a later
				// restore with tel already set does not log in again. The login id is tel followed
				// by infoId and appId, and the session is kept in GlobalAttribute.msg.
				if(GlobalAttribute.tel==null){	
					InstantMessage msg=new InstantMessage(this);
					msg.LoginIn(tel_code[0].trim()+GlobalAttribute.infoId+GlobalAttribute.appId, "");
					GlobalAttribute.msg=msg;
				}
				GlobalAttribute.tel = tel_code[0].trim();
			}else GlobalAttribute.isLoginSuccess = false;
		}
		if(!GlobalAttribute.isLoginSuccess)	setButtonText(R.string.register);
		else setButtonText(R.string.mycenter);
	}
	
	
	public void setButtonText(int resid){
		register_mycenter.setText(resid);
	}
	
	@Override
	public void onClick(View v) {
		// 点击按钮时候的动作
		switch (v.getId()) {
		case R.id.register_center:		
			String text=register_mycenter.getText().toString().trim();
			// The page is chosen from the visible label, so it must match the text set by
			// adjustLoginOrCenter.
			if(text.equals(activity.getString(R.string.mycenter)))	
				createOtherPage(Factory_Body.id_BodyInfo_MyCenter,activity.getString(R.string.mycenter));	
			else 
				createOtherPage(Factory_Body.id_BodyInfo_Login,activity.getString(R.string.register));	
			break;			
		}
	}
	
	/**
	 * Solid styles bring their own header; other styles get a Head_Text with the given title. A
	 * null page, or one without a body, shows the unknown-style dialog instead of the page, and
	 * the result is added to tagGroup in either case.
	 */
	private void createOtherPage(String style_id,String title){
		AbsPage page_other;
		if(Factory_Page.isSolid(style_id))
			page_other = Factory_Page.createPage_Solid(style_id);
		else{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}				
		if(page_other == null || page_other.getAbsBodyView() == null){
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}else{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
		}		
		tagGroup.addPage(page_other);	
		
	}
	
	@Override
	public void getMessageInfo_Login(String loginInfo) {
		// Only a case-insensitive "yes" reply produces a toast; any other reply is ignored.
		if("yes".equalsIgnoreCase(loginInfo)){
			Toast.makeText(activity, activity.getString(R.string.msgServerSuccess),
					   Toast.LENGTH_SHORT).show();
		}		
	}


	@Override
	public void getMessageInfo_GetMessage(Vector messageVector) {
		
		// Cleared first, so the next show keeps the badge visible.
		GlobalAttribute.isReadMsg=false;
		
		// The shared list is locked while entries are appended; each entry is a String[] holding
		// the content and an image URL.
		synchronized(GlobalAttribute.messages){
			for (int i = 0; i < messageVector.size(); i++) {
				GlobalAttribute.messages.add((String[])messageVector.get(i));
			}
		}
		saveMessageToDB(messageVector);
		
		Log.v("msg", "" + messageVector.size());
		updateMsgNum(""+messageVector.size());
		
		mplayer.start();
		
	}


	/**
	 * Each entry holds the content at index 0 and the image URL at index 1, and entries with empty
	 * content are skipped. Content such as hi###noon splits into content hi and datetime noon;
	 * with no separator or more than one, the whole string is stored as content. After each save,
	 * the centre page's total label is refreshed from the database count.
	 */
	private void saveMessageToDB(Vector messages){
		for (int i = 0; i < messages.size(); i++) {
			
			String[] entry=(String[])messages.get(i);
			String content=entry[0];
			if(!"".equals(content)){
				MessageInfo msg=new MessageInfo();
				// content and date time are separated by "###"
				String[] parts=content.split("###");
				if(parts.length==2){
					msg.setDatetime(parts[1]);
					msg.setContent(parts[0]);
					msg.setImgUrl(entry[1]);
				}else{
					msg.setContent(content);
					msg.setImgUrl(entry[1]);
				}
				DatabaseManager msgDB = new DatabaseManager(activity);
				msgDB.saveMessage(msg);
				if(BodyInfo_MyCenter.msgTotalNum!=null)
					BodyInfo_MyCenter.msgTotalNum.setText(""+msgDB.getListMsg().size());
			}
		}
	}
	
	@Override
	public View getView() {
		return view;
	}

}
