package com.dalnovik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalnovik.db.LoginManager;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.about_us.AboutUsParser;
import com.dalnovik.parser.comment.ReplayComment;
import com.dalnovik.parser.comment.SubmitComment;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.MainActivity;
import com.dalnovik.ui.view.bodyview.AbsBodyView;
import com.dalnovik.ui.view.galleryflow.GalleryFlow;
import com.dalnovik.ui.view.pointview.PointView;
import com.dalnovik.ui.view.tagview.TagButtonGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Content pages from the program's start: cover flow, galleries, product grid, about, browser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest {

	@Before
	public void setUp() throws Exception {
		AppRun.startServer();
	}

	@After
	public void tearDown() {
		AppRun.stopServer();
	}

	private static File cache(String dir, String name) {
		return new File(Environment.getExternalStorageDirectory(), ".BizTwitter_package295/" + dir + "/" + name);
	}

	/** The image an adapter shows at position (the slot itself or its first child). */
	private static ImageView shown(AdapterView<?> av, int pos) {
		View v = av.getAdapter().getView(pos, null, av);
		return (ImageView) (v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v);
	}

	/** Width of the downloaded or cached bitmap shown at position, -1 for a resource. */
	private static int shownWidth(AdapterView<?> av, int pos) {
		ImageView iv = shown(av, pos);
		return shadowOf(iv.getDrawable()).getCreatedFromResId() <= 0 ? ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() : -1;
	}

	private static int shownRes(AdapterView<?> av, int pos) {
		return shadowOf(shown(av, pos).getDrawable()).getCreatedFromResId();
	}

	private static View body(MainActivity main) {
		ViewGroup b = main.findViewById(R.id.body_view);
		return b.getChildAt(b.getChildCount() - 1);
	}

	private static String text(MainActivity main, int id) {
		return AppRun.texts(main.findViewById(id));
	}

	private static void tab(MainActivity main, int i) throws Exception {
		((ViewGroup) main.findViewById(R.id.bottom_view)).getChildAt(i).performClick();
		AppRun.settle();
	}

	private static int markedPoint(PointView pv) {
		for (int i = 0; i < pv.getChildCount(); i++) {
			if (shadowOf(((ImageView) pv.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.pointed) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void coverFlowLoadsCachesSelectsAndOpens() throws Exception {
		MainActivity main = AppRun.start();
		GalleryFlow flow = main.findViewById(R.id.coverflow);
		PointView points = main.findViewById(R.id.pointView);
		assertEquals(3, flow.getCount());
		assertEquals(3, points.getChildCount());
		AppRun.idleUntil(() -> cache("1010", "cover3.png").isFile());
		int w = Tool.CoverFlowScale()[0];
		AppRun.idleUntil(() -> shownWidth(flow, 2) == w);
		assertEquals(w, shownWidth(flow, 0));
		assertEquals(w, shownWidth(flow, 1));

		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(0, markedPoint(points));
		flow.setSelection(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(AppRun.texts(main.findViewById(R.id.body_view)).contains("品牌故事"));
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(0, markedPoint(points));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(1, markedPoint(points));

		flow.performItemClick(flow.getChildAt(0), 0, 0);
		AppRun.idleUntil(() -> AppRun.texts(main.findViewById(R.id.body_view)).contains("春季风衣"));
		assertTrue(AppRun.texts(main.findViewById(R.id.head_view)).contains("新品上市"));

		// a second start takes cover1 from the cache: a marked file there is shown, not downloaded
		Bitmap mark = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
		try (FileOutputStream os = new FileOutputStream(cache("1010", "cover1.png"))) {
			mark.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		MainActivity again = AppRun.start();
		GalleryFlow flow2 = again.findViewById(R.id.coverflow);
		AppRun.idleUntil(() -> shownWidth(flow2, 2) == w);
		assertEquals(7, shownWidth(flow2, 0));
	}

	@Test
	public void verticalGalleryLoadsWithWaitImageSelectsAndOpens() throws Exception {
		MainActivity main = AppRun.start();
		tab(main, 2);
		Gallery gallery = main.findViewById(R.id.gallery);
		PointView points = main.findViewById(R.id.pointView);
		assertEquals(4, gallery.getCount());
		assertEquals(4, points.getChildCount());
		assertTrue(text(main, R.id.body_view).contains("春季系列"));
		AppRun.idleUntil(() -> cache("1006", "gallery3.png").isFile() && shownWidth(gallery, 2) > 0);
		assertEquals(Tool.CoverFlowScale()[0], shownWidth(gallery, 0));
		// 冬季系列's image is missing: its slot keeps the wait image
		assertEquals(R.drawable.vancel_wait, shownRes(gallery, 3));

		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		gallery.setSelection(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(text(main, R.id.body_view).contains("夏季系列"));
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(1, markedPoint(points));

		gallery.performItemClick(gallery.getSelectedView(), 2, 0);
		AppRun.idleUntil(() -> body(main) instanceof ListView && text(main, R.id.body_view).contains("春季系列"));
		assertTrue(text(main, R.id.head_view).contains("秋季系列"));
	}

	@Test
	public void horizontalListLoadsWithWaitImageAndOpens() throws Exception {
		MainActivity main = AppRun.start();
		tab(main, 3);
		ListView list = (ListView) body(main);
		assertEquals(4, list.getCount());
		AppRun.idleUntil(() -> cache("1008", "gallery1.png").isFile() && shownWidth(list, 2) > 0);
		assertTrue(cache("1008", "shop2.png").isFile());
		assertEquals(GlobalAttribute.ScreenWidth, shownWidth(list, 0));
		assertEquals(R.drawable.galleryimg_horizontal_itemwait, shownRes(list, 3));

		list.performItemClick(list.getChildAt(2), 2, 2);
		AppRun.idleUntil(() -> main.findViewById(R.id.gallery) != null && text(main, R.id.body_view).contains("春季系列"));
		assertTrue(text(main, R.id.head_view).contains("店内画廊"));
	}

	@Test
	public void emptyListShowsUnknownStyleAndCancelGoesBack() throws Exception {
		MainActivity main = AppRun.start();
		tab(main, 3);
		ListView list = (ListView) body(main);
		// 即将开业 opens a cover-flow category (2036) for which the server has no items
		list.performItemClick(list.getChildAt(3), 3, 3);
		AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.unknowStyle), shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRun.settle();
		assertTrue(text(main, R.id.body_view).contains("南京路店"));
	}

	private static void swipeUp(View v) {
		long t = SystemClock.uptimeMillis();
		for (int y = 300; y >= 0; y -= 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, y == 300 ? MotionEvent.ACTION_DOWN
					: y == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	@Test
	public void productGridShowsPricesPagesAndOpens() throws Exception {
		MainActivity main = AppRun.start();
		tab(main, 1);
		GridView grid = (GridView) body(main);
		assertEquals(6, grid.getCount());
		String first = AppRun.texts(grid.getAdapter().getView(0, null, grid));
		assertEquals("羊毛围巾 | ¥88 | 原价¥128 | 6.9折 |", first);
		// product_type 1 hides the original price and the discount
		assertEquals("皮质手套 | ¥159 |", AppRun.texts(grid.getAdapter().getView(1, null, grid)));
		AppRun.idleUntil(() -> cache("2017", "p06.png").isFile());

		swipeUp(grid);
		AppRun.idleUntil(() -> grid.getCount() == 9);
		assertTrue(AppRun.texts(grid.getAdapter().getView(8, null, grid)).startsWith("台灯"));
		// the server says page 2 is the last one
		swipeUp(grid);
		assertFalse(MyProgressDialog.isMyProgressDialogShowing());
		assertEquals(9, grid.getCount());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppRun.settle();
		assertTrue(text(main, R.id.head_view).contains("羊毛围巾"));
	}

	private static AbsBodyView lastBody(MainActivity main) throws Exception {
		Field f = MainActivity.class.getDeclaredField("tagGroup");
		f.setAccessible(true);
		return ((TagButtonGroup) f.get(main)).getTagButtonPageManager().getLastPage().getAbsBodyView();
	}

	private static void openMore(MainActivity main, int pos) throws Exception {
		tab(main, 4);
		ListView more = (ListView) body(main);
		more.performItemClick(more.getChildAt(pos), pos, pos);
		AppRun.settle();
	}

	@Test
	public void aboutShowsAppAndServerFieldsAndHidesMissingOnes() throws Exception {
		MainActivity main = AppRun.start();
		openMore(main, 0);
		assertEquals("达诺商城 Android版 | V 1.0 | Copyright © 2013 | 版权所有 达尔诺维克商贸有限公司 | www.dalnovik.example |",
				text(main, R.id.body_view));
		ImageView logo = main.findViewById(R.id.logo);
		AppRun.idleUntil(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.icon);

		lastBody(main).handle(new AboutUsParser().parser("<dns><year>2014</year></dns>"));
		assertEquals("达诺商城 Android版 | V 1.0 | Copyright © 2014 |", text(main, R.id.body_view));
	}

	@Test
	public void browserLoadsServerUrlVotesAndReloadsOnComments() throws Exception {
		GlobalAttribute.isLoginSuccess = false;
		MainActivity main = AppRun.start();
		openMore(main, 1);
		WebView web = main.findViewById(R.id.web_view);
		String url = "http://127.0.0.1:" + AppRun.PORT + "/page/about.html?app=dalnovik";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		Object vote = shadowOf(web).getJavascriptInterface("vote");
		Method click = vote.getClass().getMethod("clickMethod", String.class);
		click.setAccessible(true);
		// logged in: the page is loaded again with the user's name
		new LoginManager(main, 0).saveUserInfo("13800000000", "123456");
		GlobalAttribute.isLoginSuccess = true;
		click.invoke(vote, "");
		assertEquals(url + "&username=13800000000", shadowOf(web).getLastLoadedUrl());

		AbsBodyView browser = lastBody(main);
		browser.handle(new SubmitComment(false));
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
		browser.handle(new ReplayComment(true));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// logged out: the hook opens the login page
		GlobalAttribute.isLoginSuccess = false;
		click.invoke(vote, "");
		AppRun.settle();
		assertNotNull(main.findViewById(R.id.loginButton));
	}
}
