/*
 * Wraps the Renren client behind the ShareApi contract. The constructor builds and initialises a
 * Renren instance, then sets the auth flag from whether a token is already stored. bind_auth opens
 * Renren's authorize flow, and AuthorizeListener stores or clears the token and secret before
 * reporting through handleAuthResult. shareContent publishes a status and gives either the result
 * or the error code to handleShareResult. unbind logs out and clears storage only when the flag is
 * set. Direct listener calls here are skipped when apilLstener is null.
 */
package com.dalnovik.ui.share.api;

import android.app.Activity;
import android.os.Bundle;

import com.dalnovik.ui.share.api.db.RenrenManager;
import com.dalnovik.ui.share.api.parents.ShareApi;
import com.dalnovik.ui.share.api.parse.auth.RenrenAuthParse;
import com.dalnovik.ui.share.api.parse.share.RenrenResultParse;
import com.dalnovik.ui.share.api.result.ShareWeiboResult;
import com.dalnovik.ui.share.com.renren.api.connect.android.Renren;
import com.dalnovik.ui.share.com.renren.api.connect.android.exception.RenrenAuthError;
import com.dalnovik.ui.share.com.renren.api.connect.android.exception.RenrenException;
import com.dalnovik.ui.share.com.renren.api.connect.android.status.StatusSetRequestParam;
import com.dalnovik.ui.share.com.renren.api.connect.android.status.StatusSetResponseBean;
import com.dalnovik.ui.share.com.renren.api.connect.android.view.RenrenAuthListener;

import java.io.File;

public final  class  RenrenApi extends ShareApi
{
	
	private Renren renren = null;
	
	
	
	/**
	 * Joins the two validity flags into the auth result string, so a valid access token with an
	 * invalid session key gives "true@false" to RenrenAuthParse.
	 */
	private final String renrenSplit ="@";
	
	public RenrenApi(Activity activity, String App_Key, String App_Secret,String App_ID,String redirectUri,ShareInvoker.ShareInvokerFlag flag)
	{
		// The flag check runs after super because a Java constructor must call super first. A null
		// flag throws Error before any Renren client is built.
		super(activity, App_Key, App_Secret,App_ID,redirectUri);
		//只允许通过ShareInvoker创建
		if(flag == null)
			throw new  Error("Invoke error from ShareApi, please invoke ShareInvoker class to create ShareApi");
		
		renren =  new Renren(App_Key, App_Secret, App_ID, activity);
		renren.init(activity); 
		initManager();
	}

	private void initManager()
	{
		RenrenManager manager = new RenrenManager(activity);
		
		String AccessToken = manager.getAccessToken();
		
		// An empty stored token means not authorised. Any non-empty value sets the flag to true
		// without checking the token against the server.
		if(AccessToken.length() == 0)
		{
			setIsAuthPass(false);
		}
		else
		{
			setIsAuthPass(true);
		}
	}
	
	
	
	@Override
	public void bind_auth() 
	{
		
		// Re-reads storage before authorizing, so isAuthPass reflects the stored state while the
		// flow runs.
		initManager();
		
		
		renren.authorize(activity, new AuthorizeListener());

	}

	private class AuthorizeListener implements RenrenAuthListener 
	{

		@Override
		public void onComplete(Bundle values) 
		{
			// Both the access token and the session key must be valid to store credentials. In
			// either branch the stored info is cleared first.
			RenrenManager manager =new RenrenManager(activity);
			
			
			//状态有效的时候保存最新的accesstoken和secret
			if(renren.isAccessTokenValid() && renren.isSessionKeyValid() )
			{
				manager.clearWeiboInfo();
				manager.saveAccessToken(renren.getAccessToken());
				manager.saveSecert(renren.getSecret());
				setIsAuthPass(true);
			}
			else
			{
				manager.clearWeiboInfo();
				setIsAuthPass(false);
			}
			
			// Runs in both branches, so the parser sees failures too, for example "false@false".
			handleAuthResult(renren.isAccessTokenValid()+renrenSplit+renren.isSessionKeyValid(), new RenrenAuthParse(TAG_RENREN));
		}

		@Override
		public void onRenrenAuthError(RenrenAuthError renrenAuthError) 
		{
			if(apilLstener != null)
			{
				apilLstener.OnError(renrenAuthError.getError(), TAG_RENREN);
			}
		}

		@Override
		public void onCancelLogin() 
		{
			// Cancelling the login and cancelling the authorisation both report the same
			// OnCancel(TAG_RENREN).
			if(apilLstener != null)
			{
				apilLstener.OnCancel(TAG_RENREN);
			}
			
		}

		@Override
		public void onCancelAuth(Bundle values) 
		{
			if(apilLstener != null)
			{
				apilLstener.OnCancel(TAG_RENREN);
			}
			
		}

	}
	

	@Override
	public void shareContent(String Content) 
	{
		
		
		try
		{
			// The numeric result and the RenrenException error code both reach RenrenResultParse
			// as strings, so one parser handles success and failure.
			StatusSetResponseBean responseBean_Send = renren.publishStatus(new StatusSetRequestParam(Content));
			handleShareResult(responseBean_Send.getResult()+"", new RenrenResultParse(TAG_RENREN));
			
		} catch (RenrenException renrenEx) 
		{  
			
			handleShareResult(renrenEx.getErrorCode()+"", new RenrenResultParse(TAG_RENREN));
		}
		catch (Throwable e) 
		{
			// Any other failure reports error code 11 on the UI thread. Nothing is reported when no
			// listener is set.
			if(apilLstener != null)
			{
				ShareWeiboResult result = new ShareWeiboResult(TAG_RENREN);
				result.setErrCode(ShareWeiboResult.ERRCODE_FAIL);
				deliverShareResult(result);
			}
		}
		  

	}

	@Override
	public void shareImg(String Content, String ImgFilePath) 
	{
		// Unlike shareContent, this passes nothing to handleShareResult.
		renren.publishPhoto(activity, new File(ImgFilePath), Content);
	}

	@Override
	public void unbind() 
	{
		//110: 解绑成功, 111: 未授权
		if(isAuthPass())
		{
			// Logout runs before local storage is cleared. When the flag is not set, nothing is
			// cleared.
			renren.logout(activity);
			RenrenManager manager = new RenrenManager(activity);
			manager.clearWeiboInfo();
			setIsAuthPass(false);
			
			if(apilLstener != null)
			{
				apilLstener.OnUnbind(Unbind_SUCCESS, TAG_RENREN);
			}
		}
		else
		{
			if(apilLstener != null)
			{
				apilLstener.OnUnbind(Unbind_FAIL, TAG_RENREN);
			}
		}
		
	}

}
