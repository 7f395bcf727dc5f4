/*
 * Drives the app's share and binding screens under Robolectric, checking the toasts, button labels
 * and stored tokens they produce. Each test starts the main activity through AppRun. It then uses
 * the helpers: more() opens a row of the More tab, pick() chooses a row of the latest share
 * dialog, compose() opens that dialog directly with content and a picture, signIn() answers a
 * platform's sign-in, and share() taps share and waits for the toast. The platform indexes differ
 * by helper. pick and compose use 0 Sina, 1 Renren, 2 Tencent, 3 SMS, while signIn and token use 0
 * Sina, 1 Tencent, 2 Renren.
 */
package com.dalnovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.ui.MainActivity;
import com.dalnovik.ui.share.api.ShareInvoker;
import com.dalnovik.ui.share.api.adapter.TecentResultActivity;
import com.dalnovik.ui.share.api.db.RenrenManager;
import com.dalnovik.ui.share.api.db.SinaManager;
import com.dalnovik.ui.share.api.db.TecentManager;
import com.dalnovik.ui.share.com.weibo.net.AsyncWeiboRunner;
import com.dalnovik.ui.share.com.weibo.net.Weibo;
import com.dalnovik.ui.share.com.weibo.net.WeiboException;
import com.dalnovik.ui.share.com.weibo.net.WeiboParameters;
import com.dalnovik.ui.view.tagview.TagButtonGroup;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

	/**
	 * Expected texts: the title of the Sina share page, the toast telling the user to rebind after
	 * a failed share, and the success toast; REPEAT is the toast for a duplicate post.
	 */
	private static final String SINA = "分享到新浪微博", REBIND = "分享失败，请重新绑定", OK = "分享成功";
	private static final String REPEAT = "不能发布重复的内容";
	private MainActivity main;
	/**
	 * Tencent's sign-in bridge activity, built from the intent main started; it is a field so
	 * signIn and the Back test work on the same instance.
	 */
	private TecentResultActivity bridge;

	/**
	 * The rule applies to every test; serverAnswersMapToEachPlatformsToasts stops the server
	 * partway through to test an unreachable host.
	 */
	@Rule
	public final TestRule server = AppRun.server();

	/**
	 * Each platform is first cancelled and then allowed, and afterwards unbound. The index i
	 * follows the signIn order, so names, ids and token prefixes must stay in that order.
	 */
	@Test
	public void manageBindsAndUnbindsEachPlatform() throws Exception {
		main = AppRun.start();
		more("微博管理");
		String[] names = { "新浪微博", "腾讯微博", "人人网" };
		int[] ids = { R.id.Button_sina, R.id.Button_tecent, R.id.Button_renren };
		for (int i = 0; i < 3; i++) {
			Button b = main.findViewById(ids[i]);
			assertEquals("绑定", b.getText().toString());
			b.performClick();
			signIn(i, false);
			assertEquals(names[i] + "已取消授权", ShadowToast.getTextOfLatestToast());
			b.performClick();
			signIn(i, true);
			assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
			assertEquals("解除绑定", b.getText().toString());
			// The token is the failure message, so a wrong prefix shows the actual token.
			assertTrue(token(i), token(i).startsWith(new String[] { "sina-", "tencent-", "renren-" }[i]));
			b.performClick();
			assertEquals(names[i] + "解除绑定成功", ShadowToast.getTextOfLatestToast());
			assertEquals("绑定", b.getText().toString());
			// After unbinding, the stored token reads as an empty string, not null.
			assertEquals("", token(i));
		}
	}

	@Test
	public void manageButtonsFollowStoredTokensAndTencentBackCancels() throws Exception {
		main = AppRun.start();
		new SinaManager(main).saveAccessToken("sina-stored");
		// A blank token counts as unbound, which is why the Tencent button below still reads 绑定.
		new TecentManager(main).saveAccessToken("  ");
		new RenrenManager(main).saveAccessToken("renren-stored");
		more("微博管理");
		assertEquals("解除绑定", ((Button) main.findViewById(R.id.Button_sina)).getText().toString());
		assertEquals("绑定", ((Button) main.findViewById(R.id.Button_tecent)).getText().toString());
		assertEquals("解除绑定", ((Button) main.findViewById(R.id.Button_renren)).getText().toString());
		// Back on Tencent's sign-in bridge is a cancel and closes it
		main.findViewById(R.id.Button_tecent).performClick();
		// The click only records a started intent; building the activity from it stands in for
		// Android launching the bridge.
		bridge = Robolectric.buildActivity(TecentResultActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		// onKeyDown is called directly on the activity rather than dispatched through the window.
		bridge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("腾讯微博已取消授权", ShadowToast.getTextOfLatestToast());
		assertTrue(bridge.isFinishing());
		assertEquals("绑定", ((Button) main.findViewById(R.id.Button_tecent)).getText().toString());
	}

	@Test
	public void shareFromMenuComposesBindsAndPostsToSina() throws Exception {
		main = AppRun.start();
		more("分享");
		pick(0);
		assertEquals(SINA, ((TextView) main.findViewById(R.id.head_view).findViewById(R.id.textview)).getText());
		EditText input = main.findViewById(R.id.inputContent);
		// The prefilled text ends with the download url at the local test server's address.
		assertEquals("我在达诺商城发现了好东西,，下载地址：http://127.0.0.1:18088/app", input.getText().toString());
		assertEquals("还可以输入140字", counter());
		input.append("！！");
		// The counter falls by one per appended character: 140 before the two characters are
		// added, 138 after.
		assertEquals("还可以输入138字", counter());
		// not bound yet: share opens the sign-in
		main.findViewById(R.id.shareButton).performClick();
		signIn(0, true);
		assertTrue(new SinaManager(main).getAccessToken().startsWith("sina-"));
		assertEquals(OK, share());
		// Posting the identical text a second time is refused by the server as a duplicate.
		assertEquals(REPEAT, share());
	}

	@Test
	public void serverAnswersMapToEachPlatformsToasts() throws Exception {
		main = AppRun.start();
		TecentManager tencent = new TecentManager(main);
		// The expiry at the end of the token is in epoch seconds, 600 seconds from now, so the
		// token is still valid when shared.
		tencent.saveAccessToken("tencent-" + UUID.randomUUID() + "-" + (System.currentTimeMillis() / 1000 + 600));
		tencent.saveOpenId("openid");
		compose(2, null, null);
		assertEquals(OK, share());
		assertEquals(REPEAT, share());
		// a token whose expiry has passed: rebind, and the stored binding is gone
		tencent.saveAccessToken("tencent-" + UUID.randomUUID() + "-1000");
		compose(2, null, null);
		assertEquals(REBIND, share());
		assertEquals("", tencent.getAccessToken());
		// For Sina, a token beginning "expired-" gets the same rebind answer and is likewise
		// cleared.
		new SinaManager(main).saveAccessToken("expired-" + UUID.randomUUID());
		compose(0, null, null);
		assertEquals(REBIND, share());
		assertEquals("", new SinaManager(main).getAccessToken());
		// With the Sina token cleared, share opens the Sina sign-in dialog again instead of
		// posting.
		main.findViewById(R.id.shareButton).performClick();
		assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Sina sign-in"));
		// Renren: share binds first; its parser has no "repeated" case, so a repeat is a plain failure
		compose(1, null, null);
		// compose(1) is Renren in dialog numbering, while signIn(2) below is Renren in sign-in
		// numbering.
		main.findViewById(R.id.shareButton).performClick();
		signIn(2, true);
		assertEquals(OK, share());
		assertEquals("分享失败", share());
		// the server unreachable: a plain failure, shown like any other answer
		AppRun.stopServer();
		// A fresh, valid token makes sure the failure comes from the network and not from expiry.
		tencent.saveAccessToken("tencent-" + UUID.randomUUID() + "-" + (System.currentTimeMillis() / 1000 + 600));
		compose(2, null, null);
		assertEquals("分享失败", share());
	}

	@Test
	public void pictureIsSentWhenTickedAndEmptyTextAsksForInput() throws Exception {
		main = AppRun.start();
		// A zero-byte picture that the server refuses.
		File empty = new File(main.getCacheDir(), "empty.png");
		empty.createNewFile();
		File png = new File(main.getCacheDir(), "p01.png");
		// The path is relative to the test's working directory.
		Files.copy(Paths.get("stubs/server/data/img/p01.png"), png.toPath());
		new SinaManager(main).saveAccessToken("sina-" + UUID.randomUUID());
		compose(0, "羊毛围巾", empty.getPath());
		// With a product name given, the prefilled text recommends that product.
		assertTrue(((EditText) main.findViewById(R.id.inputContent)).getText().toString().contains("推荐给大家[羊毛围巾]"));
		CheckBox box = main.findViewById(R.id.shareImg);
		assertEquals(View.VISIBLE, box.getVisibility());
		// the server refuses the empty picture as a bad parameter; without the picture the text goes
		assertEquals(REBIND, share());
		// The box starts ticked when a picture is given; clicking it unticks it, so the next share
		// sends the text alone.
		box.performClick();
		assertEquals(OK, share());
		TecentManager tencent = new TecentManager(main);
		// This token carries no expiry suffix, and the share below still succeeds.
		tencent.saveAccessToken("tencent-" + UUID.randomUUID());
		compose(2, "羊毛围巾", png.getPath());
		assertEquals(OK, share());
		compose(1, "羊毛围巾", png.getPath());
		// The Renren share page hides the picture checkbox even when a picture is given.
		assertEquals(View.GONE, main.findViewById(R.id.shareImg).getVisibility());
		((EditText) main.findViewById(R.id.inputContent)).setText("  ");
		main.findViewById(R.id.shareButton).performClick();
		assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入分享内容"));
	}

	@Test
	public void smsShareCarriesAppNameAndUrl() throws Exception {
		main = AppRun.start();
		more("分享");
		pick(3);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("我正在使用达诺商城，快来下载吧：http://127.0.0.1:18088/app", sms.getStringExtra("sms_body"));
		// When weiboUrl equals this placeholder, the url is left out of the SMS body.
		GlobalAttribute.weiboUrl = "replace_Weibo_Url";
		more("分享");
		pick(3);
		assertEquals("我正在使用达诺商城，快来下载吧：", shadowOf(main).getNextStartedActivity().getStringExtra("sms_body"));
	}

	@Test
	public void authStateWithoutApiIsFalseAndSinaRequestsRunOffTheCallersThread() throws Exception {
		// A ShareInvoker built with no platform API reports false for each of these codes.
		ShareInvoker invoker = new ShareInvoker();
		assertFalse(invoker.isAuth(101));
		assertFalse(invoker.isAuth(102));
		assertFalse(invoker.isAuth(103));
		// A thread-safe list, because the callbacks add to it from the runner's thread while the
		// test thread polls.
		List<Thread> answered = new CopyOnWriteArrayList<>();
		new AsyncWeiboRunner(Weibo.getInstance()).request(RuntimeEnvironment.getApplication(),
				Weibo.SERVER + "statuses/update.json", new WeiboParameters(), "POST", new AsyncWeiboRunner.RequestListener() {
					public void onComplete(String response) {
						answered.add(Thread.currentThread());
					}

					public void onIOException(IOException e) {
						answered.add(Thread.currentThread());
					}

					public void onError(WeiboException e) {
						answered.add(Thread.currentThread());
					}
				});
		// Any of the three callbacks counts; the test checks only which thread answered, not the
		// outcome.
		AppRun.idleUntil(() -> !answered.isEmpty());
		assertNotSame(Thread.currentThread(), answered.get(0));
	}

	/** Taps More, then the row with this name. */
	private void more(String name) throws Exception {
		ViewGroup tabs = main.findViewById(R.id.bottom_view);
		// The last child of bottom_view is taken to be the More tab.
		tabs.getChildAt(tabs.getChildCount() - 1).performClick();
		ListView list = find(main.findViewById(R.id.body_view), ListView.class, null);
		for (int i = 0; i < list.getCount(); i++) {
			// Items are compared to the name with equals, so the adapter must hold the row names
			// themselves. Every matching row is clicked, since there is no break.
			if (name.equals(list.getItemAtPosition(i))) {
				// getView builds a fresh row to pass as the clicked view, and the position doubles
				// as the id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		AppRun.settle();
	}

	/** Picks a row of the share dialog: 0 Sina, 1 Renren, 2 Tencent, 3 SMS. */
	private void pick(int which) throws Exception {
		// The share dialog must be the latest dialog shown; the cast fails otherwise.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
		AppRun.settle();
	}

	/** Opens the share dialog as a page with content and a picture does, and picks a row. */
	private void compose(int which, String content, String picture) throws Exception {
		// tagGroup is private, so reflection reads it; Share_WeiboDialog needs the activity's own
		// TagButtonGroup.
		Field group = MainActivity.class.getDeclaredField("tagGroup");
		group.setAccessible(true);
		CommonDialog.Share_WeiboDialog(main, main.findViewById(R.id.head_view), main.findViewById(R.id.body_view),
				(TagButtonGroup) group.get(main), content, picture);
		pick(which);
	}

	/** Taps share and returns the toast the reply brings. */
	private String share() throws Exception {
		// Resetting first keeps an earlier toast from satisfying the wait below.
		ShadowToast.reset();
		main.findViewById(R.id.shareButton).performClick();
		AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private String counter() {
		return ((TextView) main.findViewById(R.id.calculate)).getText().toString();
	}

	/** Answers the sign-in stand-in of platform 0 Sina, 1 Tencent (an activity), 2 Renren. */
	private void signIn(int platform, boolean allow) throws Exception {
		// For Tencent, main starts the bridge and the bridge starts the web view for a result. The
		// test builds both, clicks a button by its label, and hands the web view's result code and
		// intent back to the bridge.
		if (platform == 1) {
			bridge = Robolectric.buildActivity(TecentResultActivity.class, shadowOf(main).getNextStartedActivity())
					.setup().get();
			ShadowActivity.IntentForResult web = shadowOf(bridge).getNextStartedActivityForResult();
			OAuthV2AuthorizeWebView view = Robolectric.buildActivity(OAuthV2AuthorizeWebView.class, web.intent)
					.setup().get();
			// find returns null when no button has that label, and the click then throws.
			find(view.getWindow().getDecorView(), Button.class, allow ? "Allow" : "Cancel").performClick();
			shadowOf(bridge).receiveResult(web.intent, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
		} else {
			// Sina and Renren sign in through an AlertDialog: the positive button allows and the
			// negative one denies.
			Dialog d = ShadowDialog.getLatestDialog();
			((AlertDialog) d).getButton(allow ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		AppRun.settle();
	}

	/**
	 * Uses the same platform numbering as signIn: 0 Sina, 1 Tencent, 2 Renren.
	 */
	private String token(int platform) {
		return platform == 0 ? new SinaManager(main).getAccessToken()
				: platform == 1 ? new TecentManager(main).getAccessToken() : new RenrenManager(main).getAccessToken();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> c, String text) {
		if (c.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
