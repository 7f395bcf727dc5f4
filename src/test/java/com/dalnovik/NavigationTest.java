/*
 * Drives the app through its screens against the per-test server rule. It covers a normal start
 * into MainActivity, offline and failed starts through the no-network dialog, the one-time setup
 * report, separate page stacks per tab with Back, the More list and its action items, and the
 * dialog for an item whose style has no body. Each test starts with AppRun.start() or launch() and
 * then acts through the private helpers, which tap a view and call AppRun.settle() before the test
 * asserts. Each test reassigns the field main, and tab, moreItem, back, head and body read it, so
 * those helpers need a started MainActivity first.
 */
package com.dalnovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;


import com.dalnovik.db.FirstTimeAppManager;
import com.dalnovik.db.TagButtonGroupManager;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_List;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_Parser;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.ui.LoadingActivity;
import com.dalnovik.ui.MainActivity;
import com.dalnovik.ui.view.galleryflow.GalleryFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** LoadingActivity to MainActivity, the tabs, More, the action items and the unknown style. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Null until a test assigns it; the helpers dereference it without a check.
	 */
	private MainActivity main;

	/**
	 * Server rule from AppRun. The tests reach the server through AppRun.post and stop or restart
	 * it with AppRun.stopServer and startServer.
	 */
	@Rule
	public final TestRule server = AppRun.server();

	@Test
	public void startShowsFourTabsMoreAndFirstPageWithContent() throws Exception {
		main = AppRun.start();
		// AppRun.texts joins the bar's texts with " | ": the four menu tabs come first and the
		// More tab last.
		assertEquals("首页 | 商品 | 画廊 | 门店 | 更多 |", AppRun.texts(main.findViewById(R.id.bottom_view)));
		// Page_FirstPage: logo head with the register button, body of item 101 (cover flow 1010)
		assertEquals(main.getString(R.string.register),
				((android.widget.Button) main.findViewById(R.id.register_center)).getText().toString());
		GalleryFlow flow = find(main.findViewById(R.id.body_view), GalleryFlow.class);
		// The cover flow's adapter is filled later, so idleUntil keeps running the looper until it
		// holds the three entries of item 1010.
		AppRun.idleUntil(() -> flow.getAdapter() != null && flow.getAdapter().getCount() == 3);
		assertTrue(body().contains("新品上市"));
		// the raw menu XML is kept for offline use
		Menu_List cached = (Menu_List) new Menu_Parser().parser(new TagButtonGroupManager(main).getContent());
		assertEquals(15, cached.getStyle_Item().size());
		assertEquals("1010", cached.getStyle_Item().get(0).getItem_style_id());
	}

	@Test
	public void offlineAndFailedStarts() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the real network info can be put back after the offline launch.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// first launch offline: no-network dialog, cancel exits (killProcess is a no-op here)
		shadowOf(cm).setActiveNetworkInfo(null);
		LoadingActivity loading = launch();
		assertNull(cancelNoNetDialog(loading));
		// request fails (no server) and nothing is cached: the dialog offers exit only
		shadowOf(cm).setActiveNetworkInfo(online);
		// With the network up but the server stopped, the dialog can only come from the failed
		// request and not from the connectivity check.
		AppRun.stopServer();
		loading = launch();
		// The dialog appears only after the failing request returns, so a wait is needed beyond
		// the one second that launch() runs.
		AppRun.idleUntil(() -> noNetShown());
		assertNull(cancelNoNetDialog(loading));
		// a later launch offline, with the menu cached: cancel enters MainActivity from the cache
		AppRun.startServer();
		// A full start with the server back stores the menu, which the next offline launch needs
		// in order to go on.
		AppRun.start();
		shadowOf(cm).setActiveNetworkInfo(null);
		loading = launch();
		// This time the cancel button starts MainActivity from the cached menu instead of exiting.
		Intent next = cancelNoNetDialog(loading);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Building MainActivity from that same Intent shows that its extras alone are enough to
		// rebuild the bottom bar.
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("首页 | 商品 | 画廊 | 门店 | 更多 |", AppRun.texts(main.findViewById(R.id.bottom_view)));
	}

	@Test
	public void firstLaunchReportsSetupOnce() throws Exception {
		AppRun.start();
		// setup_count returns how many first-launch reports the server has. The report arrives
		// after the start has returned, so the test waits for count 1.
		AppRun.idleUntil(() -> AppRun.post(SETUP_COUNT).contains("<count>1</count>"));
		assertFalse(new FirstTimeAppManager(RuntimeEnvironment.getApplication()).loadIsFirstTimeApp());
		// A second start sends no report because the first-time flag is now false, so the count
		// stays at 1.
		AppRun.start();
		assertTrue(AppRun.post(SETUP_COUNT).contains("<count>1</count>"));
	}

	@Test
	public void tabsKeepTheirOwnPageStacksAndBackPops() throws Exception {
		main = AppRun.start();
		GalleryFlow flow = find(main.findViewById(R.id.body_view), GalleryFlow.class);
		AppRun.idleUntil(() -> flow.getAdapter() != null && flow.getAdapter().getCount() == 3);
		// cover flow item 品牌故事 (57) pushes a web page on the first tab
		flow.performItemClick(null, 1, 1);
		AppRun.settle();
		// Clicking position 1 of the cover flow pushed a web page on the first tab, so the logo
		// head with the register button is gone. head() serves as the failure message.
		assertTrue(head(), main.findViewById(R.id.register_center) == null);
		// a new tab opens its item's page (head = item name) and loads its content
		tab(1);
		// Switching to tab 1 builds that tab's first page, whose head shows the item name, and
		// then loads its product list.
		assertEquals("商品 |", head());
		AppRun.idleUntil(() -> body().contains("羊毛围巾"));
		// back on the first tab its own top page is still shown
		tab(0);
		assertTrue(main.findViewById(R.id.register_center) == null);
		// Back pops only the first tab's stack, so the logo page returns with its content still
		// there.
		back();
		assertEquals(main.getString(R.string.register),
				((android.widget.Button) main.findViewById(R.id.register_center)).getText().toString());
		assertTrue(body().contains("新品上市"));
		// on the last page Back asks to exit
		back();
		// With one page left on the tab, Back shows the exit confirmation instead of popping.
		assertTrue(dialogMessage().startsWith(main.getString(R.string.exit)));
	}

	@Test
	public void moreListsItemsBeyondTheFourthAndOpensOne() throws Exception {
		main = AppRun.start();
		// Child 4 of the bottom bar is the More tab, which comes after the four menu tabs.
		tab(4);
		assertEquals("更多 |", head());
		AdapterView<?> list = find(main.findViewById(R.id.body_view), AdapterView.class);
		StringBuilder names = new StringBuilder();
		// Each list item's string is its name. The 15 menu items minus the 4 shown as tabs leave
		// the 11 names below, in menu order.
		for (int i = 0; i < list.getCount(); i++) {
			names.append(list.getItemAtPosition(i)).append(' ');
		}
		assertEquals("关于我们 官方网站 签到 登录 注销 个人中心 收货地址 微博管理 分享 升级 退出 ", names.toString());
		// Opening an item pushes a page on the More tab, so Back returns to the More list.
		moreItem(0);
		assertEquals("关于我们 |", head());
		AppRun.idleUntil(() -> body().contains("达尔诺维克商贸有限公司"));
		back();
		assertEquals("更多 |", head());
	}

	@Test
	public void actionItemsOpenShareUpdateAndExitDialogs() throws Exception {
		main = AppRun.start();
		tab(4);
		// Position 8 is share. Its dialog lists the weibo targets, and the Sina one comes first.
		moreItem(8);
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.weibo_sina), shadowOf(share).getItems()[0].toString());
		share.dismiss();
		// Position 9 is upgrade. Confirming it starts an ACTION_VIEW for
		// GlobalAttribute.updateAppUrl.
		moreItem(9);
		assertEquals(main.getString(R.string.UpdateAppTip), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(GlobalAttribute.updateAppUrl, view.getDataString());
		// Position 10 is exit. It only asks, and the page below stays as it was while the dialog
		// shows.
		moreItem(10);
		assertTrue(dialogMessage().startsWith(main.getString(R.string.exit)));
		// the More page stays
		assertEquals("更多 |", head());
	}

	@Test
	public void unknownStyleDialogReturnsToThePreviousPage() throws Exception {
		main = AppRun.start();
		tab(1);
		AppRun.idleUntil(() -> body().contains("羊毛围巾"));
		AdapterView<?> grid = find(main.findViewById(R.id.body_view), AdapterView.class);
		grid.performItemClick(null, 0, 0); // product 羊毛围巾, item_style_id 3001: no body in this code
		AppRun.settle();
		assertEquals(main.getString(R.string.unknowStyle), dialogMessage());
		// The negative button closes the message and pops the page that could not be built.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.settle();
		assertEquals("商品 |", head());
		assertTrue(body().contains("羊毛围巾"));
		back(); // the failed page was popped: this is the tab's last page
		assertTrue(dialogMessage().startsWith(main.getString(R.string.exit)));
	}

	/**
	 * Request body that asks the server for its count of first-launch reports.
	 */
	private static final String SETUP_COUNT = "<dns><mode>setup_count</mode></dns>";

	private static LoadingActivity launch() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Runs one second of main-looper time so the loading screen's delayed step has run before
		// the caller looks for dialogs or started activities.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		return loading;
	}

	/**
	 * Used as an idleUntil condition, so it returns false instead of throwing while no dialog
	 * exists yet.
	 */
	private boolean noNetShown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && RuntimeEnvironment.getApplication().getString(R.string.Tip_NoNetContent).equals(shadowOf(d).getMessage().toString());
	}

	/** Cancels the shown no-network dialog and returns the activity the loading screen started. */
	private Intent cancelNoNetDialog(LoadingActivity loading) throws Exception {
		assertTrue(noNetShown());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.settle();
		// Null when cancelling exits the app; otherwise the Intent for MainActivity, as when a
		// cached menu lets the app go on.
		return shadowOf(loading).getNextStartedActivity();
	}

	private String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Fails the test if the latest dialog has already been dismissed.
		assertTrue(d.isShowing());
		return shadowOf(d).getMessage().toString();
	}

	/**
	 * The children of bottom_view are the tabs in order, with More last, at index 4 in these
	 * tests.
	 */
	private void tab(int i) throws Exception {
		((ViewGroup) main.findViewById(R.id.bottom_view)).getChildAt(i).performClick();
		AppRun.settle();
	}

	private void moreItem(int pos) throws Exception {
		find(main.findViewById(R.id.body_view), AdapterView.class).performItemClick(null, pos, pos);
		AppRun.settle();
	}

	private void back() throws Exception {
		// Back is delivered straight to MainActivity.onKeyDown, where the page-stack handling
		// runs.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.settle();
	}

	private String head() {
		return AppRun.texts(main.findViewById(R.id.head_view));
	}

	private String body() {
		return AppRun.texts(main.findViewById(R.id.body_view));
	}

	private static <T> T find(View v, Class<T> type) {
		// Searches depth first from v. A hidden view of the wanted type is skipped, but its
		// children are still searched, so a hidden list does not hide a visible one inside it.
		// Returns null when nothing matches.
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
