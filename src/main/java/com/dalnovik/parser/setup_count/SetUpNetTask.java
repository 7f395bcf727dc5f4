/*
 * Builds the XML body that reports a setup event, using the caller's setup time and version code
 * plus the company id, device model and OS release read when the body is built. The tag, url and
 * result callback go to the NetTask constructor. All three reply-side methods return null, so this
 * task produces no parsed result.
 */
package com.dalnovik.parser.setup_count;

import android.os.Build;

import com.dalnovik.tool.GlobalAttribute;

import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;

public class SetUpNetTask extends NetTask {

	private String time = null;
	private String versionCode = null;
	public SetUpNetTask(Object TAG, String url, NetResultInterface result,
			String time,String versionCode) {
		super(TAG, url, result);
		this.time = time;
		this.versionCode = versionCode;
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>business_3.4</mode>");
		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("<setup_time>");
		// A null time or versionCode is written as the text null, because StringBuffer.append
		// prints a null string that way.
		sb.append(time);
		sb.append("</setup_time>");
		sb.append("<versionCode>");
		sb.append(versionCode);
		sb.append("</versionCode>");
		sb.append("<phone_type>");
		sb.append(Build.MODEL);
		sb.append("</phone_type>");
		sb.append("<system_version>");
		sb.append(Build.VERSION.RELEASE);
		sb.append("</system_version>");
		sb.append("</dns>");
		return sb.toString().trim();
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] data) {
		return null;
	}

	@Override
	public Object getResult() {
		return null;
	}

}
