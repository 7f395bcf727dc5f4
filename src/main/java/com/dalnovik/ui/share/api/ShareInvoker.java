package com.dalnovik.ui.share.api;

import android.app.Activity;

import com.dalnovik.ui.share.api.parents.ShareApi;
import com.dalnovik.ui.share.api.parents.ShareApiListener;

/**
 * Holds at most one ShareApi per tag. A new createShareApi call for the same tag replaces the
 * earlier instance.
 */
public class ShareInvoker {

	
	//保护类，ShareApi类只能通过ShareInvoker创建
	protected class ShareInvokerFlag
	{
		
	}
	
	
	
	
	private ShareApi renrenApi = null;
	private ShareApi sinaApi = null;
	private ShareApi tecentApi = null;
	
	
	private ShareApiListener listener = null;
	
	
	private final String NeedCreateShareApiStr = "NeedCreateShareApi";
	
	//引入一个私有引用
	private ShareInvokerFlag  invokerFlag = null;
	/**
	 * One flag per invoker. It is passed to every ShareApi constructor, and each constructor
	 * rejects null.
	 */
	public ShareInvoker()
	{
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
		
		// The listener is replaced even when TAG matches no case and no ShareApi is created.
		this.listener = listener;
		
		switch (TAG) 
		{
			case 101: //新浪
			{
				// Sina and Tencent receive a null App_ID. Only Renren uses it.
				sinaApi = new SinaApi(activity, App_Key, App_Secret,null,redirectUri,invokerFlag);
				sinaApi.setShareApiListener(listener);
			
				break;
			}
			case 102: //腾讯
			{
				tecentApi = new TecentApi(activity, App_Key, App_Secret,null,redirectUri,invokerFlag);
				tecentApi.setShareApiListener(listener);
				break;
			}
			case 103: //人人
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
			case 101:
			{
				
				
				
				// A NullPointerException here usually means createShareApi was not called for this
				// tag. Any NullPointerException raised inside bind_auth is reported the same way,
				// as "NeedCreateShareApi".
				try
				{
					sinaApi.bind_auth();
				}
				catch (java.lang.NullPointerException nullPointerException)
				{
					if(listener != null)
					{
						listener.OnError(NeedCreateShareApiStr, TAG);
					}
				}
				
				break;
			}
			case 102:
			{
			
				try
				{
					tecentApi.bind_auth();
				}
				catch (java.lang.NullPointerException nullPointerException)
				{
					if(listener != null)
					{
						listener.OnError(NeedCreateShareApiStr, TAG);
					}
				}
				
				break;
			}
			case 103:
			{
				
				try
				{
					renrenApi.bind_auth();
				}
				catch (java.lang.NullPointerException nullPointerException)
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
	
	
	
	/**
	 * Uses the same NullPointerException-to-"NeedCreateShareApi" mapping as bind_auth.
	 */
	public void unbind(int TAG)
	{
		switch (TAG) 
		{
			case 101:
			{
				try
				{
					unbind_sina();
					
				}
				catch (java.lang.NullPointerException nullPointerException)
				{
					if(listener!= null)
					{
						listener.OnError(NeedCreateShareApiStr, TAG);
					}
				}
				
				break;
			}
			case 102:
			{
				try 
				{
					unbind_tecent();
				}
				catch (java.lang.NullPointerException nullPointerException)
				{
					if(listener!= null)
					{
						listener.OnError(NeedCreateShareApiStr, TAG);
					}
				}
				break;
			}
			case 103:
			{
				try 
				{
					unbind_renren();
					
				}
				catch (java.lang.NullPointerException nullPointerException)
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
	 * unbound platform gets OnUnbind(111, tag).
	 */
	public void shareContent(String message,int TAG)
	{
		
		switch (TAG) 
		{
			case 101:
			{
				shareContent_sina(message);
				break;
			}
			case 102:
			{
				shareContent_tecent(message);
				break;
			}
			case 103:
			{
				shareContent_renren(message);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Reuses the unbind callback with code 111 to report a share attempt on a platform that is not
	 * bound.
	 */
	private void unAuthorizeResult(int tag)
	{
		//111: 未授权
    	if(listener != null)
    	{
    		listener.OnUnbind(111, tag);
    	}
	}

	private void shareContent_tecent(String message)
	{
		if(tecentApi != null)
		{
			if(tecentApi.isAuthPass())
			{
				tecentApi.shareContent(message);
			}
			else
			{
				unAuthorizeResult(102);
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
				unAuthorizeResult(101);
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
				unAuthorizeResult(103);
			}
		}
		
	}
	/**
	 * 分享图片
	 * */
	public void shareImg(String Content,String ImgFilePath,int TAG)
	{
		
		switch (TAG) 
		{
		case 101:
		{
			shareImg_sina(Content,ImgFilePath);
			
			break;
		}
		case 102:
		{
			shareImg_tecent(Content,ImgFilePath);
			break;
		}
		case 103:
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
				unAuthorizeResult(102);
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
				unAuthorizeResult(101);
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
				unAuthorizeResult(103);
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
		boolean isauthpass = false;
		switch (TAG)
		{
			case 101:
			{
				isauthpass = sinaApi != null && sinaApi.isAuthPass();
				   break;
			}
			case 102:
			{
				isauthpass = tecentApi != null && tecentApi.isAuthPass();
				break;
			}
			case 103:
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
