/*
 * A thin wrapper that passes the installed-package check and the install to one AirIdExpand built
 * from the given activity.
 */
package com.dalnovik.tool;

import android.app.Activity;

import com.dalnovik.ui.view.bluebooth_beacon.AirIdExpand;

/**
 * 签到所需的解析应用：检查是否已安装，未安装时下载安装
 */
public class InstallAPK {

	private AirIdExpand airId = null;

	public InstallAPK(Activity activity) {
		airId = new AirIdExpand(activity, null, null, null);
	}

	public boolean isMobile_spExist() {
		return airId.isExistPackage();
	}

	public void setupApk() {
		airId.InstallPackage();
	}
}
