/*
 * Adapts the Weibo singleton to ShareApi. The constructor configures Weibo.getInstance() with the
 * key, secret and redirect URL, then installs any stored token and sets the auth flag from it.
 * bind_auth opens the authorize dialog, and AuthDialogListener saves the token and expiry when
 * both arrive. Shares go through directShareWeibo, which validates the input and posts
 * asynchronously to statuses/update.json or statuses/upload.json with this object as the request
 * listener. The server response then arrives at onComplete and goes on to handleShareResult. Token
 * state lives on the Weibo instance, not in this class.
 */
package com.dalnovik.ui.share.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnovik.ui.share.api.db.SinaManager;
import com.dalnovik.ui.share.api.parents.ShareApi;
import com.dalnovik.ui.share.api.parse.auth.SinaAuthParse;
import com.dalnovik.ui.share.api.parse.share.SinaResultParse;
import com.dalnovik.ui.share.api.result.ShareWeiboResult;
import com.dalnovik.ui.share.com.weibo.net.AccessToken;
import com.dalnovik.ui.share.com.weibo.net.AsyncWeiboRunner;
import com.dalnovik.ui.share.com.weibo.net.DialogError;
import com.dalnovik.ui.share.com.weibo.net.Weibo;
import com.dalnovik.ui.share.com.weibo.net.WeiboDialogListener;
import com.dalnovik.ui.share.com.weibo.net.WeiboException;
import com.dalnovik.ui.share.com.weibo.net.WeiboParameters;

import java.io.IOException;

public final class  SinaApi extends ShareApi implements AsyncWeiboRunner.RequestListener
{

	public SinaApi(Activity activity, String App_Key, String App_Secret,String App_ID,String redirectUri,ShareInvoker.ShareInvokerFlag flag)
	{
		super(activity, App_Key, App_Secret,App_ID,redirectUri);
		if(flag == null)
			throw new  Error("Invoke error from ShareApi, please invoke ShareInvoker class to create ShareApi");
		
		// The returned instance is discarded. The configuration is applied to Weibo.getInstance()
		// and is the only effect that matters.
		createWeibo();
	}
	
	
	/**
	 * 	Weibo的创建			
	 * */
	private Weibo createWeibo()
	{
		Weibo mWeibo = Weibo.getInstance();
		mWeibo.setupConsumerConfig(App_Key,App_Secret);
		
		
		mWeibo.setRedirectUrl(redirectUri);
		initManager();
		return mWeibo;
	}
	
	private void initManager()
	{
		Weibo mWeibo = Weibo.getInstance();
		SinaManager manager = new SinaManager(activity);
		String AccessToken = manager.getAccessToken();
		
		// A non-empty stored token is installed paired with App_Secret. The stored expiry is not
		// restored here.
		if(AccessToken.length() == 0)
		{
			setIsAuthPass(false);
		}
		else
		{
			mWeibo.setAccessToken(new AccessToken(AccessToken, App_Secret));
			setIsAuthPass(true);
		}
	}
	
	@Override
	public void bind_auth() 
	{
		
		Weibo mWeibo = Weibo.getInstance();
		// Resets the flag from storage before the dialog opens.
		initManager();
		mWeibo.authorize(activity, new AuthDialogListener());
		
		
	}
	
	
	private class AuthDialogListener implements WeiboDialogListener
	{

		@Override
		public void onCancel() 
		{
			if(apilLstener != null)
			{
				apilLstener.OnCancel(TAG_SINA);
			}
		}

		@Override
		//授权界面处理回调
		public void onComplete(Bundle values) 
		{
			
			SinaManager manager = new SinaManager(activity);
			// The dialog bundle must carry both access_token and expires_in. If either is missing,
			// storage is cleared and the flag is dropped.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			
			if(token != null && expires_in != null)
			{
				AccessToken accessToken = new AccessToken(token, App_Secret);
				accessToken.setExpiresIn(expires_in);
				Weibo.getInstance().setAccessToken(accessToken);

				manager.clearWeiboInfo();
				manager.saveAccessToken(token);
				manager.saveExpiresIn(expires_in);
				
				setIsAuthPass(true);
			}
			else
			{
				manager.clearWeiboInfo();
				setIsAuthPass(false);
			}
			// On failure the token is null, and that null is what SinaAuthParse receives.
			handleAuthResult(token, new SinaAuthParse(TAG_SINA));
		}

		@Override
		public void onError(DialogError e) 
		{
			
			if(apilLstener != null)
			{
				// DialogError and WeiboException are both reported as OnError with the exception's
				// message.
				apilLstener.OnError(e.getMessage(), TAG_SINA);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) 
		{
			
			if(apilLstener != null)
			{
				apilLstener.OnError(e.getMessage(), TAG_SINA);
			}
		}
		
	}

	
	/**ONLY CONTENT*/
	@Override
	public void shareContent(String Content) 
	{
		try
		{
			Weibo mWeibo = Weibo.getInstance();
			// Uses the text-only overload with empty lon and lat, so neither is added to the
			// request. Only WeiboException is caught; it becomes ERRCODE_FAIL when a listener is
			// set.
			directShareWeibo(mWeibo, mWeibo.getAccessToken().getToken(), Content, "", "");
		}
		catch (WeiboException e)
		{
			
			if(apilLstener != null)
			{
				ShareWeiboResult result = new ShareWeiboResult(TAG_SINA);
				result.setErrCode(ShareWeiboResult.ERRCODE_FAIL);
				deliverShareResult(result);
			}
		}
	}

	
	/**
	 * Needs a non-empty token on weibo and at least one of status or file, otherwise it throws
	 * WeiboException. pic and status are always sent, even when empty. Returning true means the
	 * request was handed to AsyncWeiboRunner, not that it succeeded.
	 */
	private boolean directShareWeibo(Weibo weibo, String access_token, String file, String status, String lon, String lat) throws WeiboException
	{
		

		if (TextUtils.isEmpty(weibo.getAccessToken().getToken())) 
		{
			throw new WeiboException("token can not be null!");
		}

		if (TextUtils.isEmpty(status) && TextUtils.isEmpty(file)) 
		{
			throw new WeiboException("weibo content can not be null!");
		}

		AccessToken accessToken = new AccessToken(weibo.getAccessToken().getToken(), weibo.getAccessToken().getSecret());
		weibo.setAccessToken(accessToken);
		WeiboParameters bundle = new WeiboParameters();
		// The access_token argument goes into the request parameters. Callers pass the same token
		// that weibo holds.
		bundle.add("access_token", access_token);
		bundle.add("pic", file);
		bundle.add("status", status);
		if (!TextUtils.isEmpty(lon)) 
		{
			bundle.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) 
		{
			bundle.add("lat", lat);
		}
		// Image posts go to upload.json, while text-only posts in the other overload go to
		// update.json.
		String url = Weibo.SERVER + "statuses/upload.json";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request(activity, url, bundle, "POST", this);

		return true;
	}
	
	/**
	 * Text-only overload: it rejects an empty status and adds lon and lat only when they are
	 * non-empty.
	 */
	private boolean directShareWeibo(Weibo weibo, String access_token, String status, String lon, String lat) throws WeiboException
	{
		
		if (TextUtils.isEmpty(weibo.getAccessToken().getToken())) 
		{
			throw new WeiboException("token can not be null!");
		}

		if (TextUtils.isEmpty(status)) 
		{
			throw new WeiboException("weibo content can not be null!");
		}

		AccessToken accessToken = new AccessToken(weibo.getAccessToken().getToken(), weibo.getAccessToken().getSecret());
		weibo.setAccessToken(accessToken);
		WeiboParameters bundle = new WeiboParameters();

		bundle.add("access_token", access_token);
		bundle.add("status", status);

		if (!TextUtils.isEmpty(lon)) 
		{
			bundle.add("lon", lon);
		}

		if (!TextUtils.isEmpty(lat)) 
		{
			bundle.add("lat", lat);
		}

		String url = Weibo.SERVER + "statuses/update.json";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request(activity, url, bundle, "POST", this);

		return true;
	}


	/**CONTENT WITH IMG*/
	@Override
	public void shareImg(String Content, String ImgFilePath) 
	{
		try
		{
			Weibo mWeibo = Weibo.getInstance();
			// The argument order puts the image path before the status text.
			directShareWeibo(mWeibo, mWeibo.getAccessToken().getToken(), ImgFilePath, Content, "", "");
		}
		catch (WeiboException e)
		{
			
			if(apilLstener != null)
			{
				ShareWeiboResult result = new ShareWeiboResult(TAG_SINA);
				result.setErrCode(ShareWeiboResult.ERRCODE_FAIL);
				deliverShareResult(result);
			}
		}
	}
	
	//Sina Request Listener
	
	@Override
	public void onComplete(String response) 
	{
		// The raw server response goes to SinaResultParse, which decides success or failure.
		handleShareResult(response, new SinaResultParse(TAG_SINA));
	}

	@Override
	public void onIOException(IOException e) 
	{
		
		if(apilLstener != null)
		{
			// Transport and API errors during a request go to OnError, not through the share
			// result path.
			apilLstener.OnError(e.getMessage(), TAG_SINA);
		}
	}

	@Override
	public void onError(WeiboException e) {
		
		if(apilLstener != null)
		{
			apilLstener.OnError(e.getMessage(), TAG_SINA);
		}
	}


	@Override
	public void unbind() 
	{
		//110: 解绑成功, 111: 未授权
		if(isAuthPass())
		{
			// There is no logout call. Only the stored info and the flag are reset, and
			// Weibo.getInstance() keeps whatever token it holds.
			SinaManager manager = new SinaManager(activity);
			manager.clearWeiboInfo();
			setIsAuthPass(false);
			
			if(apilLstener != null)
			{
				apilLstener.OnUnbind(Unbind_SUCCESS, TAG_SINA);
			}
		}
		else
		{
			if(apilLstener != null)
			{
				apilLstener.OnUnbind(Unbind_FAIL, TAG_SINA);
			}
		}
		
	}

}
