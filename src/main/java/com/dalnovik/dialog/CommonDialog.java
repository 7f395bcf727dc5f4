/*
 * Static helpers that build and immediately show the app's prompts. These cover sharing, exiting,
 * updating, network problems, logging out, unknown styles, plain messages, the map tip and order
 * results. Most use an AlertDialog.Builder with the common tip title and are made non-cancelable,
 * so only their buttons close them; none return the dialog. In the share chooser, the first three
 * entries open a Page_WeiboInfo through click, which registers the page with the given
 * TagButtonGroup, and the fourth sends an SMS through Tool.
 */
package com.dalnovik.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovik.R;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.page.Page_WeiboInfo;
import com.dalnovik.ui.view.bodyview.BodyInfo_Weibo;
import com.dalnovik.ui.view.tagview.TagButtonGroup;

/**
 * function: 对话框封装类<br>
 * notice:<br>
 */
public class CommonDialog {
	
	/** 分享对话框 */
	public static void Share_WeiboDialog(final Activity activity, final View headParentView, final View bodyParentView, final TagButtonGroup tagGroup,final String content, final String filepath){
		// The array order fixes the which index used below: 0 weibo_sina, 1 weibo_renren, 2
		// weibo_tecent, 3 weibo_msg.
		String[] Weibo={activity.getString(R.string.weibo_sina),activity.getString(R.string.weibo_renren),activity.getString(R.string.weibo_tecent),
				activity.getString(R.string.weibo_msg)};
		new AlertDialog.Builder(activity)
		.setTitle(activity.getString(R.string.Tip_Title))
		.setItems(Weibo, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0){
					// Each of the first three entries passes its own label as the new page's
					// title.
					click(activity,headParentView,bodyParentView,tagGroup,activity.getString(R.string.weibo_sina),content,filepath);
				}
				else if(which == 1){
					click(activity,headParentView,bodyParentView,tagGroup,activity.getString(R.string.weibo_renren),content,filepath);
				}
				else if(which == 2){
					click(activity,headParentView,bodyParentView,tagGroup,activity.getString(R.string.weibo_tecent),content,filepath);
				}
				else if(which == 3){	//短信
					String weiboUrl = GlobalAttribute.weiboUrl;
					// If the URL still equals the literal "replace_Weibo_Url", it becomes "", so
					// the SMS text ends right after msg_content2.
					if(weiboUrl.equals("replace_Weibo_Url"))	//未替换的占位地址
						weiboUrl = "";
					// The SMS text is msg_content1, then the app name, then msg_content2, then the
					// URL.
					String smsBody = activity.getString(R.string.msg_content1) + activity.getString(R.string.app_name) +
							activity.getString(R.string.msg_content2) +
							 weiboUrl;	//分享短信内容
					Tool.SendSMS(activity, null, smsBody); 
				}
				else{
					//取消
					dialog.dismiss();
				}
			}
		})
		.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	/** 分享对话框点击事件 */
	private static void click(Activity activity, View headParentView, View bodyParentView, TagButtonGroup tagGroup,String type,String content,String filePath){
		
		// The page receives the activity, parent views, tag group and title before it is shown.
		// The casts below require getAbsBodyView to return a BodyInfo_Weibo, or a
		// ClassCastException follows.
		Page_WeiboInfo info = new Page_WeiboInfo();
		info.setActivity(activity);
		info.setParentView(headParentView, bodyParentView);
		info.setTagButtonGroup(tagGroup);
		info.setTitle(type);
		((BodyInfo_Weibo)info.getAbsBodyView()).setContent(content);
		((BodyInfo_Weibo)info.getAbsBodyView()).setFilePath(filePath);
		info.show();
		// The page is shown first and only then added to the tag group.
		tagGroup.addPage(info);
	}
	/** 暂未开放对话框 */
	public static void unDevDialog(Context context)
	{
		// Shows a short toast rather than a dialog, so the user does not need to dismiss anything.
		Toast.makeText(context, context.getString(R.string.unDev) , Toast.LENGTH_SHORT).show();
	}
	
	/** 退出应用对话框 */
	public static void exitApp(Context context){
		//退出应用程序对话框
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(context );
		exitDialog.setTitle(R.string.Tip_Title);
		// The message is the exit text, then the app name, then "?".
		exitDialog.setMessage(context.getResources().getString(
				R.string.exit)
				+ context.getResources().getString(R.string.app_name) + "?");
		exitDialog.setCancelable(false);
		exitDialog.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Ends the whole process at once, without finishing any activity.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		exitDialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					// The empty listener still closes the dialog, because AlertDialog dismisses
					// itself after any button click.
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		exitDialog.create().show();
	}

	/**
	 * 更新应用对话框 <br>
	 */
	public static void UpdateAppDialog(final Context context, final String url) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(R.string.UpdateAppTip);// 更新应用
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Hands the URL to Tool.openBrowser; the dialog closes after the click.
						Tool.openBrowser(url, context);
					}
				});
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dialog.create().show();
	}
	
	/**
	 * 网络设置提示框 <br>
	 */
	public static void NetworkTipDialog(DialogInterface.OnClickListener netSetting,DialogInterface.OnClickListener netCancel,Context context){
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(R.string.Tip_NoNetContent);
		dialog.setCancelable(false);
		// Both listeners come from the caller. A null listener gives a button that only closes the
		// dialog.
		dialog.setPositiveButton(R.string.Button_Setting, netSetting);
		dialog.setNegativeButton(R.string.Button_Cancel, netCancel);
		dialog.create().show();
	}
	
	/** 没有网络提示对话框。点击确定取消掉对话框*/
	public static void NoNetDialog(final Context context){
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(R.string.Tip_NoNetContent);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.Button_Ok,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.create().show();
	}
	
	/** 退出登录提示对话框*/
	public static void LoginOutDialog(final Activity activity,final TextView registerLogin){
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(activity);
		exitDialog.setTitle(R.string.Tip_Title);
		exitDialog.setMessage(R.string.LoginOutContent1);
		exitDialog.setCancelable(false);
		exitDialog.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// 退出登录时候,清空本地登录信息
						Tool.clearLoginInfo(activity);
						registerLogin
								.setText(R.string.register);
					}
				});
		exitDialog.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		exitDialog.create().show();
	}

	/** 解析到未识别的style时的提示对话框 */
	public static void UnknowStyleDialog(final Context context){
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(R.string.unknowStyle);
		dialog.setCancelable(false);
		// Because the dialog is non-cancelable, this single button is the only way to close it.
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.create().show();
	}
	/** 解析到未识别的style时的提示对话框，取消后显示上一个页面 */
	public static void UnknowStyleDialog(final Context context, final TagButtonGroup mTabButtonGroup){
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(R.string.unknowStyle);
		dialog.setCancelable(false);
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// After closing, asks the tag group to show its previous page, passing null.
				mTabButtonGroup.LastAbsPageShow(null);
			}
		});
		dialog.create().show();
	}
	/** 普通提示对话框 */
	public static void CommonDialog(final Context context, String dialogText) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		// Takes a ready string rather than a resource id, so callers can show any text.
		dialog.setMessage(dialogText);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.Button_Ok,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				}
			});
			dialog.create().show();
		}
	
	/** 地图说明对话框 */
	public static void mapTipDialog(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(context.getResources().getString(
				R.string.noPosition));
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.create().show();
	}
	
	/**
	* function : 抢单提交后弹出的对话框<br>
	* param Delete_result : 不含"yes"表示订单已被删除<br>
	* param Have_result : 不含"yes"表示还有同系列商品未抢到 <br>
	* param Time_result : 不含"yes"表示过期 <br>
	* param Price_result : 不含"yes"表示库存不足 <br>
	*/

	public static void CheckOrderResultDialog(
			String Delete_result,
			String Have_result,
			String Time_result,
			String Price_result,
			Activity activity,
			boolean isShopping
			) {
		
		StringBuffer sb = new StringBuffer();
		// Only the first result lacking "yes" is reported, checked in this order: delete, have,
		// time, price. For example, Delete "yes" and Have "2" give "2" followed by haveResult. If
		// all four contain "yes", the dialog shows empty text. Any argument that is reached must
		// be non-null.
		if(Delete_result.indexOf("yes") == -1){
			// 订单已被删除
			sb.append(Delete_result+activity.getString(R.string.deleteResult));
		}
		else if(Have_result.indexOf("yes") == -1){
			//还有同系列商品未抢到
			sb.append(Have_result+activity.getString(R.string.haveResult));
		}
		else if(Time_result.indexOf("yes") == -1){
			//商品已过期
			sb.append(Time_result+activity.getString(R.string.timeResult));
		}
		else if(Price_result.indexOf("yes") == -1){
			//库存不足
			if(isShopping)
				sb.append(Price_result+activity.getString(R.string.priceResult));
			else 
				sb.append(Price_result+activity.getString(R.string.priceResult2));
		}
		
		// The text goes into a TextView set as the dialog's view rather than into setMessage. This
		// dialog keeps the Builder's default cancelable setting.
		TextView text = new TextView(activity);
		text.setText(sb.toString());
		new AlertDialog.Builder(activity)
		.setTitle(R.string.Tip_Title)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(text)
		.setPositiveButton(R.string.ok,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.cancel();
			}
		}).show();
	}
}
