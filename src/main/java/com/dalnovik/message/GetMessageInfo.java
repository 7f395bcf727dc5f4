package com.dalnovik.message;

import java.util.Vector;

/**
 * 即时消息的回调，都在主线程调用
 */
public interface GetMessageInfo {

	/** 登录结果，"yes"表示成功 */
	void getMessageInfo_Login(String loginInfo);

	/** 新消息，每条为{"内容###时间", 图片地址} */
	void getMessageInfo_GetMessage(Vector<String[]> messageVector);
}
