/*
 * Adapts Tencent's OAuthV2 and TAPI to ShareApi. The constructor builds OAuthV2 from the redirect
 * URI, key and secret, then restores the stored token, expiry, open id and open key. bind_auth
 * starts TecentResultActivity and hands it this object through a static field. The outcome comes
 * back through finishOAuthV2, which stores or clears the credentials and reports through
 * handleAuthResult. Each share creates a new TAPI, calls it synchronously, passes the response to
 * handleShareResult and then shuts the connection down.
 */
package com.dalnovik.ui.share.api;

import android.app.Activity;
import android.content.Intent;

import com.dalnovik.ui.share.api.adapter.TecentResultActivity;
import com.dalnovik.ui.share.api.db.TecentManager;
import com.dalnovik.ui.share.api.parents.ShareApi;
import com.dalnovik.ui.share.api.parents.ShareApiListener;
import com.dalnovik.ui.share.api.parse.auth.TecentAuthParse;
import com.dalnovik.ui.share.api.parse.share.TecentResultParser;
import com.dalnovik.ui.share.api.result.ShareWeiboResult;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.oauthv2.OAuthV2Client;

public final class TecentApi extends ShareApi
{
	
    /**
     * 接口请求
     */
    private TAPI tAPI = null;
    
    
    /**
     * 认证
     */
    private OAuthV2 oAuthV2 = null;   
	
    
    /**
     * Response format requested on every TAPI call.
     */
    private final String format="json";
	
    
	
	public TecentApi(Activity activity, String App_Key, String App_Secret,String App_ID,String redirectUri,ShareInvoker.ShareInvokerFlag flag)
	{
		super(activity, App_Key, App_Secret,App_ID,redirectUri);
		
		if(flag == null)
			throw new  Error("Invoke error from ShareApi, please invoke ShareInvoker class to create ShareApi");
		

		//初始化认证客户端
        oAuthV2 = new OAuthV2(redirectUri);
		oAuthV2.setClientId(App_Key);
		oAuthV2.setClientSecret(App_Secret);
		initManager();
		
	}

	private void initManager() 
	{
		
		TecentManager manager = new TecentManager(activity);
		String AccessToken = manager.getAccessToken();
		String ExpiresIn = manager.getExpiresIn();
		String OpenId = manager.getOpenId();
		String OpenKey = manager.getOpenkey();

		// The token is trimmed first, so a whitespace-only value counts as absent.
		if(AccessToken.trim().length() == 0)
		{
			setIsAuthPass(false);
		}
		else
		{
			oAuthV2.setAccessToken(AccessToken);
			oAuthV2.setExpiresIn(ExpiresIn);
			oAuthV2.setOpenid(OpenId);
			oAuthV2.setOpenkey(OpenKey);
			setIsAuthPass(true);
		}
		
		// Shuts down the shared client connection after every credential load.
		OAuthV2Client.getQHttpClient().shutdownConnection();
	}

	/**
	 * 在新的Actvity中进行授权
	 */
	@Override
	public void bind_auth() 
	{
		initManager();
		
		Intent intent = new Intent(activity,TecentResultActivity.class);
		// The static field is set before startActivity so the new activity can reach this
		// instance. A later bind_auth from another TecentApi overwrites it.
		TecentResultActivity.tecentApi_V2 = this;
		intent.putExtra(TecentResultActivity.FROM_KEY, TecentResultActivity.FROM_V2);
		activity.startActivity(intent);
	}

    public ShareApiListener getShareApiListener()
    {
        return apilLstener;
    }

    public OAuthV2 getOAuthV2() {
        return oAuthV2;
    }
    

    
    /**
     * Adopts the passed OAuthV2 before reading its status. On success the stored credentials are
     * replaced; otherwise they are cleared. The status is then passed as text, such as "0", to
     * TecentAuthParse.
     */
    public void finishOAuthV2(OAuthV2 oAuthV2)
    {
        this.oAuthV2 = oAuthV2;

        //状态0表示授权成功
        if(oAuthV2.getStatus() == 0)
        {
        	TecentManager manager = new TecentManager(activity);
			manager.clearWeiboInfo();
			manager.saveAccessToken(oAuthV2.getAccessToken());
			manager.saveExpiresIn(oAuthV2.getExpiresIn());
			manager.saveOpenId(oAuthV2.getOpenid());
			manager.saveOpenkey(oAuthV2.getOpenkey());
			
			setIsAuthPass(true);
        }
        else
        {
        	TecentManager manager = new TecentManager(activity);
			manager.clearWeiboInfo();
			setIsAuthPass(false);
        }
        
		handleAuthResult(oAuthV2.getStatus()+"", new TecentAuthParse(TAG_TECENT));
    }

	

    @Override
    public void shareContent(String StringContent)
    {
        //初始化微博接口
        tAPI = new TAPI("2.a");
        String result = null;

        try
        {
            // Exception also covers failures thrown inside handleShareResult, and both are
            // reported as ERRCODE_FAIL.
            result =  tAPI.add(oAuthV2,format,StringContent,"");
			handleShareResult(result, new TecentResultParser(TAG_TECENT));
        } 
        catch (Exception e)
        {
        	
			if(apilLstener != null)
			{
				ShareWeiboResult result1 = new ShareWeiboResult(TAG_TECENT);
				result1.setErrCode(ShareWeiboResult.ERRCODE_FAIL);
				deliverShareResult(result1);
			}
        }

        // Runs after both success and failure, because the catch does not rethrow.
        tAPI.shutdownConnection();
    }
    
	

	@Override
	public void shareImg(String content, String imgFilePath)
	{
        //初始化微博接口
        tAPI = new TAPI("2.a");
        String result = null;

        try
        {
            // Same flow as shareContent, but posts the image at imgFilePath together with the
            // text.
            result = tAPI.addPic(oAuthV2,format,content, "",imgFilePath);
            handleShareResult(result, new TecentResultParser(TAG_TECENT));

        } 
        catch (Exception e)
        {
        	
        	if(apilLstener != null)
			{
				ShareWeiboResult result1 = new ShareWeiboResult(TAG_TECENT);
				result1.setErrCode(ShareWeiboResult.ERRCODE_FAIL);
				deliverShareResult(result1);
			}
        }
        
        tAPI.shutdownConnection();
	}

	@Override
	public void unbind() 
	{
		//110: 解绑成功, 111: 未授权
		if(isAuthPass())
		{
			// Only local credentials and the flag are reset. oAuthV2 keeps its token in memory
			// until the next initManager.
			TecentManager manager = new TecentManager(activity);
			manager.clearWeiboInfo();
			setIsAuthPass(false);
			if(apilLstener != null)
			{
				apilLstener.OnUnbind(Unbind_SUCCESS, TAG_TECENT);
			}
		}
		else
		{
			if(apilLstener != null)
			{
				apilLstener.OnUnbind(Unbind_FAIL, TAG_TECENT);
			}
		}
		
	}
}
