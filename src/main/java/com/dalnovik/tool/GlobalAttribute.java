/*
 * Process-wide static state that screens share: screen size, configuration strings, third-party
 * keys, login state, and the instant-messaging connection with its unread messages. Nothing
 * synchronizes these plain fields. SendXml copies companyId, appId, tel and the screen size into
 * every style request. Tool.clearLoginInfo resets the login and message fields together.
 */
package com.dalnovik.tool;

import com.dalnovik.message.InstantMessage;

import java.util.Vector;

/**
 * 全局变量：LoadingActivity从配置中读取，登录后保存用户状态
 */
public class GlobalAttribute {

	/** 屏幕宽高 */
	public static int ScreenWidth = 0;
	/**
	 * Both stay 0 until set, and are then sent as "0" in every style request.
	 */
	public static int ScreenHeight = 0;

	/** strings.xml中的配置项 */
	public static String companyId = null;
	public static String url = null;
	public static String loginUrl = null;
	public static String weiboUrl = null;
	public static String appId = null;
	public static String infoId = null;
	public static String shareWeiboUrl = null;
	public static String packType = null;
	public static String updateAppUrl = null;
	public static String umpayUrl = null;
	public static String voteStyleId = null;

	/** 第三方应用 */
	public static String AppKey_Sina = null;
	public static String AppKey_Tecent = null;
	public static String AppKey_Renren = null;
	public static String AppSecret_Sina = null;
	public static String AppSecret_Tecent = null;
	public static String AppSecret_Renren = null;
	public static String AppUrl_Sina = null;
	public static String AppUrl_Tecent = null;
	public static String AppUrl_Renren = null;
	public static String AppId_Renren = null;

	/** 登录状态 */
	public static boolean isLoginSuccess = false;
	/**
	 * Sent as tel in style requests and as user_tel in address requests; null after logout, which
	 * sends an empty element.
	 */
	public static String tel = null;

	/** 即时消息：连接、收到的消息{内容###时间, 图片地址}、是否已读 */
	public static InstantMessage msg = null;
	/**
	 * Final and never replaced, only cleared; BodyInfo_MyCenter shows its size as the new-message
	 * count and empties it when messages are opened.
	 */
	public static final Vector<String[]> messages = new Vector<String[]>();
	/**
	 * true means nothing is unread, and BodyInfo_MyCenter then hides the new-message count.
	 */
	public static boolean isReadMsg = true;
}
