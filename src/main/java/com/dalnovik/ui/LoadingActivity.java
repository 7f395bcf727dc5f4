/*
 * Startup screen for the app. onCreate copies configuration strings from resources into
 * GlobalAttribute statics, makes sure a cache directory exists, shows the loading layout, and
 * after LOADING_TIME milliseconds checks connectivity. With a network, the style data is requested
 * through SendXml, and NetResultInterface then opens MainActivity with the parsed Menu_List. If
 * that fails, it falls back to the copy cached in TagButtonGroupManager, or shows the network
 * dialog. Without a network, a dialog offers Wi-Fi settings, and its cancel button either exits or
 * continues with the cache, depending on first-run state; onRestart retries once the user comes
 * back from settings.
 */
package com.dalnovik.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.dalnovik.R;
import com.dalnovik.db.FirstTimeAppManager;
import com.dalnovik.db.TagButtonGroupManager;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_List;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_Parser;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.SendXml;
import com.dalnovik.tool.Tool;
import com.umeng.analytics.MobclickAgent;

import org.dns.framework.base.activity.BaseActivity;
import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;
import org.dns.framework.parser.AbstractBaseParser;
import org.dns.framework.util.FileManager;

/**
 * 软件初次加载的界面
 */
public class LoadingActivity extends BaseActivity implements
		NetResultInterface {

	private View loadingView = null;
	private final int LOADING_TIME = 1000;
	private final int CWJ_HEAP_SIZE = 8 * 1024 * 1024; // 设定虚拟机堆的大小

	private final float TARGET_HEAP_UTILIZATION = 0.75f; // 设定堆的利用率
	/**
	 * Only used to post the delayed first-run check onto the UI thread; handleMessage does
	 * nothing, so only posted Runnables have any effect.
	 */
	private Handler loadPage = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	// 配置网络
	private DialogInterface.OnClickListener netSetting = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			// Dismisses the dialog and opens Wi-Fi settings; when the user returns, onRestart runs
			// and retries the request.
			LoadingActivity.this.startActivity(new Intent(
					android.provider.Settings.ACTION_WIFI_SETTINGS));
		}
	};

	// 取消
	private DialogInterface.OnClickListener netCancel = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			// Continues offline with whatever the cache parses to; getCreateCacheStyleList returns
			// null when the cached content parses to an ErrorCode.
			enterMain(getCreateCacheStyleList());
		}
	};

	// 取消，退出
	private DialogInterface.OnClickListener netCancel_Exit = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			// Used when continuing without data is not allowed: first run, a failed request with
			// no usable cache, or a retry from onRestart.
			ExitApp();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Turns on Umeng error reporting for this context before any other startup work.
		MobclickAgent.onError(this.context);

		// 获取屏幕的宽度跟高度
		GlobalAttribute.ScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		GlobalAttribute.ScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

		// 获取Xml里的配置项
		GlobalAttribute.companyId = getString(R.string.companyId);
		GlobalAttribute.url = getString(R.string.mainurl);
		GlobalAttribute.loginUrl = getString(R.string.loginurl);
		GlobalAttribute.weiboUrl = getString(R.string.weibourl);
		GlobalAttribute.appId = getString(R.string.appid);
		GlobalAttribute.infoId = getString(R.string.infoid);
		GlobalAttribute.shareWeiboUrl = getString(R.string.shareWeiboUrl);
		GlobalAttribute.packType = getString(R.string.packType);
		GlobalAttribute.updateAppUrl = getString(R.string.UpdateAppUrl);
		GlobalAttribute.umpayUrl = getString(R.string.UmpayUrl);
		
		// 投票风格ID
		GlobalAttribute.voteStyleId = getString(R.string.voteStyleId);

		// 第三方应用
		GlobalAttribute.AppKey_Sina = getString(R.string.AppKey_Sina);
		GlobalAttribute.AppKey_Tecent = getString(R.string.AppKey_Tecent);
		GlobalAttribute.AppKey_Renren = getString(R.string.AppKey_Renren);
		GlobalAttribute.AppSecret_Sina = getString(R.string.AppSecret_Sina);
		GlobalAttribute.AppSecret_Tecent = getString(R.string.AppSecret_Tecent);
		GlobalAttribute.AppSecret_Renren = getString(R.string.AppSecret_Renren);
		GlobalAttribute.AppUrl_Sina = getString(R.string.AppUrl_Sina);
		GlobalAttribute.AppUrl_Tecent = getString(R.string.AppUrl_Tecent);
		GlobalAttribute.AppUrl_Renren = getString(R.string.AppUrl_Renren);
		GlobalAttribute.AppId_Renren = getString(R.string.AppId_Renren);//这里只有人人的

		// 创建缓存文件
		createCacheFile();

		// 初始化Loading界面
		initLoading();

		// 设置加载页面
		loadPage.postDelayed(new Runnable() {
			// Runs after LOADING_TIME (1000 ms), so the loading layout stays on screen for at
			// least a second before the network check and any dialog.
			public void run() {
				// 初始化App是不是第1次开启
				initFirstTimeApp();
			}
		}, LOADING_TIME);
	}

	/**
	 * 创建缓存文件
	 */
	private void createCacheFile() {
		// Creates the directory only when isExistDir reports it missing, so repeated launches
		// leave an existing directory in place.
		FileManager fileManager = new FileManager(".BizTwitter_package295");
		if (!fileManager.isExistDir(".BizTwitter_package295")) {
			fileManager.createDir(".BizTwitter_package295");
		}
	}

	/**
	 * 发送网络请求到服务器
	 */
	private void sendNet() {
		MyProgressDialog p = MyProgressDialog.showProgressDialog(this.context,
				R.string.loading);
		// Passes this as the NetResultInterface callback along with the progress dialog;
		// NetResultInterface closes that dialog through closeProgressDialog.
		SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, "0", "0",
				this, "0", p);
	}

	/**
	 * 初始化应用，是否第1次
	 */
	private void initFirstTimeApp() {
		FirstTimeAppManager firstTime = new FirstTimeAppManager(this.context);

		if (Tool.isNetWorkAvailable(this.context)) {
			// 发送网络 到服务器 取得 Style.xml 内容
			sendNet();
		} else {
			// On first run, cancel only offers to exit; on later runs cancel enters the main
			// screen with the cached menu list.
			if (firstTime.loadIsFirstTimeApp()) {
				// 网络不可用，退出提示
				CommonDialog.NetworkTipDialog(netSetting, netCancel_Exit,
						this.context);
			} else {
				// 网络不可用，不能退出提示
				CommonDialog.NetworkTipDialog(netSetting, netCancel,
						this.context);
			}
			// Hides the loading layout so only the network dialog remains visible.
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 为了实现连接号之后再次访问
	 */
	protected void onRestart() {
		super.onRestart();
		// Unlike initFirstTimeApp, this always uses the exit variant, whatever the first-run
		// state.
		if (Tool.isNetWorkAvailable(this.context)) {
			// 发送网络 到服务器 取得 Style.xml 内容
			sendNet();
		} else {
			// 网络不可用，退出提示
			CommonDialog.NetworkTipDialog(netSetting, netCancel_Exit,
					this.context);
		}
	}

	/**
	 * 初始化Loading图像
	 */
	private void initLoading() {
		loadingView = getLayoutInflater().inflate(R.layout.loading_xml, null);
		setContentView(loadingView);
	}

	/**
	 * 退出整个应用程序
	 */
	private void ExitApp() {
		// Kills the whole process at once rather than finishing activities.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 进入到主页面
	 */
	private void enterMain(Menu_List object) {
		Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
		// The menu list travels to MainActivity under the key "ObjKey".
		intent.putExtra("ObjKey", object);
		startActivity(intent);
		// Finishing removes the loading screen, so Back from the main screen does not return here.
		LoadingActivity.this.finish();
	}

	/**
	 * 获取服务器端返回的 Style.xml 文件内容
	 */

	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		// The progress dialog is closed before branching, so it is gone whether the app enters the
		// main screen or shows a dialog.
		MyProgressDialog.closeProgressDialog();
		// An ErrorCode result counts as a failure, just like null, and triggers the cache
		// fallback.
		if (obj != null && !(obj instanceof ErrorCode)) {
			// 获取 Style.xml 文件内容，并根据内容进入主页面
			enterMain((Menu_List) obj);
		} else {
			// 获取缓存的数据
			Menu_List cacheObj = getCreateCacheStyleList();
			if (cacheObj == null) {
				CommonDialog.NetworkTipDialog(netSetting, netCancel_Exit,
						this.context);
			} else {
				// 根据缓存数据进入主页面
				enterMain(cacheObj);
			}
		}
		loadingView = null;
	}

	/**
	 * 获取当前缓存文件内容，并解析内容
	 */
	private Menu_List getCreateCacheStyleList() {
		TagButtonGroupManager db = new TagButtonGroupManager(LoadingActivity.this);
		AbstractBaseParser cacheParser = new Menu_Parser();
		// The parser reports failure by returning an ErrorCode; mapping that to null lets callers
		// test only for null.
		BaseEntity baseEntity = cacheParser.parser(db.getContent());
		if (baseEntity instanceof ErrorCode) {
			baseEntity = null;
		}
		return (Menu_List) baseEntity;
	}

	/**
	 * 按返回键时弹出退出提示
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for every key consumes all key presses; Back shows the exit confirmation
		// instead of finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonDialog.exitApp(this);
		}
		return true;
	}

	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be reported in pairs.
		MobclickAgent.onResume(this.context);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.context);
	}
}
