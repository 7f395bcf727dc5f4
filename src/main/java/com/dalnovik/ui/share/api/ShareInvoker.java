/*
 * Keeps one ShareApi per platform and routes each call by its integer tag. createShareApi must run
 * for a tag before the other calls do anything for that platform. It builds the platform object
 * with this invoker's ShareInvokerFlag, which every platform constructor requires to be non-null,
 * and attaches the listener. bind_auth and unbind report "NeedCreateShareApi" through OnError when
 * the platform is missing, the share methods skip it silently, and unknown tags do nothing.
 */
package com.dalnovik.ui.share.api;

import android.app.Activity;

import com.dalnovik.ui.share.api.parents.ShareApi;
import com.dalnovik.ui.share.api.parents.ShareApiListener;

public class ShareInvoker {

	
	//保护类，ShareApi类只能通过ShareInvoker创建
	protected class ShareInvokerFlag
	{
		
	}
	
	
	
	
	/**
	 * Each field stays null until createShareApi runs with the matching tag. A repeat call for the
	 * same tag replaces the earlier instance.
	 */
	private ShareApi renrenApi = null;
	private ShareApi sinaApi = null;
	private ShareApi tecentApi = null;
	
	
	/**
	 * Overwritten by every createShareApi call, so errors the invoker reports itself go to the
	 * most recently passed listener.
	 */
	private ShareApiListener listener = null;
	
	
	/**
	 * Message sent to OnError when a platform is used before it was created.
	 */
	private final String NeedCreateShareApiStr = "NeedCreateShareApi";
	
	//引入一个私有引用
	private ShareInvokerFlag  invokerFlag = null;
	public ShareInvoker()
	{
		// One flag instance per invoker, passed to every platform constructor.
		invokerFlag = new ShareInvokerFlag();
	}

	/**
	 * 
	 * 所说的ShareApi实际上就是各个第三方的SDK,进行集中管理
	 * 
	 * @param activity
	 * @param App_Key
	 * @param App_Secret
	 * @param App_ID
	 * @param redirectUri
	 * @param listener
	 * @param TAG
	 */
	public void createShareApi(Activity activity, String App_Key,String App_Secret,String App_ID,String redirectUri,ShareApiListener listener,int TAG)
	{
		
		this.listener = listener;
		
		// For an unknown tag the listener is still stored, but no platform is created.
		switch (TAG) 
		{
			case ShareApi.TAG_SINA: //新浪
			{
				// Sina and Tencent receive a null App_ID. Only the Renren constructor is given
				// one.
				sinaApi = new SinaApi(activity, App_Key, App_Secret,null,redirectUri,invokerFlag);
				sinaApi.setShareApiListener(listener);
			
				break;
			}
			case ShareApi.TAG_TECENT: //腾讯
			{
				tecentApi = new TecentApi(activity, App_Key, App_Secret,null,redirectUri,invokerFlag);
				tecentApi.setShareApiListener(listener);
				break;
			}
			case ShareApi.TAG_RENREN: //人人
			{
				renrenApi = new RenrenApi(activity, App_Key, App_Secret,App_ID,redirectUri,invokerFlag);
				renrenApi.setShareApiListener(listener);
				break;
			}
		}
		
	}
	
	public void bind_auth(int TAG)
	{
		
		switch (TAG) 
		{
			case ShareApi.TAG_SINA:
			{
				
				
				
				try
				{
					// A null sinaApi throws here and is reported as OnError. Any
					// NullPointerException raised inside bind_auth itself is reported the same
					// way.
					sinaApi.bind_auth();
				}
				catch (NullPointerException nullPointerException)
				{
					if(listener != null)
					{
						listener.OnError(NeedCreateShareApiStr, TAG);
					}
				}
				
				break;
			}
			case ShareApi.TAG_TECENT:
			{
			
				try
				{
					tecentApi.bind_auth();
				}
				catch (NullPointerException nullPointerException)
				{
					if(listener != null)
					{
						listener.OnError(NeedCreateShareApiStr, TAG);
					}
				}
				
				break;
			}
			case ShareApi.TAG_RENREN:
			{
				
				try
				{
					renrenApi.bind_auth();
				}
				catch (NullPointerException nullPointerException)
				{
					if(listener != null)
					{
						listener.OnError(NeedCreateShareApiStr, TAG);
					}
				}
				break;
			}
			default:
				break;
		}
		
	}
	
	
	
	public void unbind(int TAG)
	{
		switch (TAG) 
		{
			case ShareApi.TAG_SINA:
			{
				try
				{
					// Same pattern as bind_auth: a missing platform becomes OnError with
					// "NeedCreateShareApi".
					unbind_sina();
					
				}
				catch (NullPointerException nullPointerException)
				{
					if(listener!= null)
					{
						listener.OnError(NeedCreateShareApiStr, TAG);
					}
				}
				
				break;
			}
			case ShareApi.TAG_TECENT:
			{
				try 
				{
					unbind_tecent();
				}
				catch (NullPointerException nullPointerException)
				{
					if(listener!= null)
					{
						listener.OnError(NeedCreateShareApiStr, TAG);
					}
				}
				break;
			}
			case ShareApi.TAG_RENREN:
			{
				try 
				{
					unbind_renren();
					
				}
				catch (NullPointerException nullPointerException)
				{
					if(listener!= null)
					{
						listener.OnError(NeedCreateShareApiStr, TAG);
					}
				}
				break;
			}
			default:
				break;
		}

	}
	  
	private void unbind_tecent()
	{
		tecentApi.unbind();
	}

	private void unbind_sina()
	{
		sinaApi.unbind();
		
	}
	
	private void unbind_renren()
	{
		renrenApi.unbind();
	}

	
	
	/**
	 * Unlike bind_auth and unbind, a platform that was never created is skipped silently. An
	 * unbound platform gets OnUnbind(ShareApi.Unbind_FAIL, tag).
	 */
	public void shareContent(String message,int TAG)
	{
		
		// The auth check happens in the helpers below, before the platform's share method is
		// called.
		switch (TAG) 
		{
			case ShareApi.TAG_SINA:
			{
				shareContent_sina(message);
				break;
			}
			case ShareApi.TAG_TECENT:
			{
				shareContent_tecent(message);
				break;
			}
			case ShareApi.TAG_RENREN:
			{
				shareContent_renren(message);
				break;
			}
			default:
				break;
		}
	}
	
	private void unAuthorizeResult(int tag)
	{
		//111: 未授权
    	if(listener != null)
    	{
    		// An unauthorised share is reported through OnUnbind with Unbind_FAIL, not through
    		// OnError. Without a listener, nothing is reported.
    		listener.OnUnbind(ShareApi.Unbind_FAIL, tag);
    	}
	}

	private void shareContent_tecent(String message)
	{
		if(tecentApi != null)
		{
			// The platform object is only reached when it exists and its flag is set.
			if(tecentApi.isAuthPass())
			{
				tecentApi.shareContent(message);
			}
			else
			{
				unAuthorizeResult(ShareApi.TAG_TECENT);
			}
		}
		
	}

	private void shareContent_sina(String message)
	{
		if(sinaApi != null)
		{
			if(sinaApi.isAuthPass())
			{
				sinaApi.shareContent(message);
			}
			else
			{
				unAuthorizeResult(ShareApi.TAG_SINA);
			}
		}
		
	}
	
	private void shareContent_renren(String message)
	{
		if(renrenApi != null)
		{
			if(renrenApi.isAuthPass())
			{
				renrenApi.shareContent(message);
			}
			else
			{
				unAuthorizeResult(ShareApi.TAG_RENREN);
			}
		}
		
	}
	/**
	 * 分享图片
	 * */
	public void shareImg(String Content,String ImgFilePath,int TAG)
	{
		
		// Uses the same gating as shareContent: a missing platform is skipped, and an unauthorised
		// one gets Unbind_FAIL.
		switch (TAG) 
		{
		case ShareApi.TAG_SINA:
		{
			shareImg_sina(Content,ImgFilePath);
			
			break;
		}
		case ShareApi.TAG_TECENT:
		{
			shareImg_tecent(Content,ImgFilePath);
			break;
		}
		case ShareApi.TAG_RENREN:
		{
			shareImg_renren(Content, ImgFilePath);
			break;
		}
		default:
			break;
		}
		
	}

	private void shareImg_tecent(String Content, String ImgFilePath) 
	{
		if(tecentApi != null)
		{
			if(tecentApi.isAuthPass())
			{
				tecentApi.shareImg(Content, ImgFilePath);
			}
			else
			{
				unAuthorizeResult(ShareApi.TAG_TECENT);
			}
		}
	}

	private void shareImg_sina(String Content, String ImgFilePath) 
	{
		
		if(sinaApi != null)
		{
			if(sinaApi.isAuthPass())
			{
				sinaApi.shareImg(Content, ImgFilePath);
			}
			else
			{
				unAuthorizeResult(ShareApi.TAG_SINA);
			}
		}
		
	}
	
	private void shareImg_renren(String content, String imgFilePath)
	{
		if(renrenApi != null)
		{
			if(renrenApi.isAuthPass())
			{
				renrenApi.shareImg(content, imgFilePath);
			}
			else
			{
				unAuthorizeResult(ShareApi.TAG_RENREN);
			}
		}
	}
	
	
	/**
	 * 当前的授权状态
	 * @param TAG
	 * @return
	 */
	public boolean isAuth(int TAG)
	{
		// Stays false for an unknown tag or a platform that was never created. Otherwise it
		// returns the flag last set from storage, the auth callback or unbind.
		boolean isauthpass = false;
		switch (TAG)
		{
			case ShareApi.TAG_SINA:
			{
				isauthpass = sinaApi != null && sinaApi.isAuthPass();
				   break;
			}
			case ShareApi.TAG_TECENT:
			{
				isauthpass = tecentApi != null && tecentApi.isAuthPass();
				break;
			}
			case ShareApi.TAG_RENREN:
			{
				isauthpass = renrenApi != null && renrenApi.isAuthPass();
				break;
			}
			default:
				break;
		}
		
		return isauthpass;
	}
}
