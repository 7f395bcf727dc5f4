package com.dalnovik.ui.share;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The tags ShareApi.TAG_SINA, TAG_TECENT and TAG_RENREN (101, 102 and 103) mark Sina, Tencent
 * and Renren throughout this package.
 */
public abstract class BasicApi {


	/**
	 * 屏幕的宽 
	 */
	public static int ScreenWidth = 0;
	
	/**
	 * 屏幕的高
	 * */
	public static int ScreenHieght =0;
	
	public  String from = null;
	
	
	/**用于初始化相关的数据 **/
	public static void init(Activity activity)
	{
		initScreen(activity);
	}


	private static void initScreen(Activity activity)
	{
		// Measures only once. Later calls keep the first values unless either dimension is still
		// zero.
		if(ScreenWidth == 0 || ScreenHieght == 0)
		{
			DisplayMetrics dm = new DisplayMetrics(); 
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
			ScreenWidth = dm.widthPixels; 
			ScreenHieght = dm.heightPixels;
		}

		
	}
	
}
