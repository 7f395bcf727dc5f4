/*
 * Robolectric tests with native graphics that start the app against the local server and check its
 * content pages: cover flow, vertical gallery, horizontal list, product grid with paging, about
 * page and browser. Images are checked by the width of the shown bitmap or by the resource a
 * drawable came from, and the file cache is checked on external storage. Several tests reach into
 * the current page with lastBody to hand it parsed replies or to leave it. The loader and
 * leaveWhileDownloading helpers watch image loader threads by their stack frames.
 */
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
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalnovik.db.LoginManager;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.about_us.AboutUsParser;
import com.dalnovik.parser.comment.ReplayComment;
import com.dalnovik.parser.comment.SubmitComment;
import com.dalnovik.parser.style_parser_1_1.coverflow.CoverFlowParser;
import com.dalnovik.parser.style_parser_1_1.gridthree_product.GridThreeParser;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.MainActivity;
import com.dalnovik.ui.page.Factory_Page;
import com.dalnovik.ui.page.Page_Browser;
import com.dalnovik.ui.page.Page_Login;
import com.dalnovik.ui.view.bodyview.AbsBodyView;
import com.dalnovik.ui.view.bodyview.Body_CoverFlow;
import com.dalnovik.ui.view.bodyview.Body_GridThree_Product;
import com.dalnovik.ui.view.galleryflow.GalleryFlow;
import com.dalnovik.ui.view.galleryflow.GalleryFlowImageAdapter;
import com.dalnovik.ui.view.pointview.PointView;
import com.dalnovik.ui.view.tagview.TagButtonGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.util.FileManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Content pages from the program's start: cover flow, galleries, product grid, about, browser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest {

	@Rule
	public final TestRule server = AppRun.server();

	/**
	 * The app caches images in a folder named after the page's style id, such as 1010 for the
	 * cover flow.
	 */
	private static File cache(String dir, String name) {
		return new File(Environment.getExternalStorageDirectory(), ".BizTwitter_package295/" + dir + "/" + name);
	}

	/** The image an adapter shows at position (the slot itself or its first child). */
	private static ImageView shown(AdapterView<?> av, int pos) {
		// A null convertView makes the adapter build a fresh view from its current data,
		// independent of what is on screen.
		View v = av.getAdapter().getView(pos, null, av);
		// Some adapters return the ImageView itself and others a group whose first child is the
		// image.
		return (ImageView) (v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v);
	}

	/** Width of the downloaded or cached bitmap shown at position, -1 for a resource. */
	private static int shownWidth(AdapterView<?> av, int pos) {
		ImageView iv = shown(av, pos);
		// A drawable created from a resource has a positive resource id and gives -1. Any other
		// drawable is taken as a bitmap and its width is returned.
		return shadowOf(iv.getDrawable()).getCreatedFromResId() <= 0 ? ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() : -1;
	}

	private static int shownRes(AdapterView<?> av, int pos) {
		return shadowOf(shown(av, pos).getDrawable()).getCreatedFromResId();
	}

	private static View body(MainActivity main) {
		ViewGroup b = main.findViewById(R.id.body_view);
		// The current page is the last child added to the body.
		return b.getChildAt(b.getChildCount() - 1);
	}

	private static String text(MainActivity main, int id) {
		return AppRun.texts(main.findViewById(id));
	}

	/**
	 * The index counts the bottom bar's buttons from 0. The settle gives the opened page time to
	 * get its reply.
	 */
	private static void tab(MainActivity main, int i) throws Exception {
		((ViewGroup) main.findViewById(R.id.bottom_view)).getChildAt(i).performClick();
		AppRun.settle();
	}

	private static int markedPoint(PointView pv) {
		for (int i = 0; i < pv.getChildCount(); i++) {
			// The selected dot is the one drawn with the pointed drawable. -1 below means no dot
			// is marked.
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
		// The number of dots matches the number of items.
		assertEquals(3, flow.getCount());
		assertEquals(3, points.getChildCount());
		// Waiting for the last image's file first means all three downloads have been saved.
		AppRun.idleUntil(() -> cache("1010", "cover3.png").isFile());
		int w = Tool.CoverFlowScale()[0];
		// Downloaded cover images are scaled to the cover-flow width that Tool gives.
		AppRun.idleUntil(() -> shownWidth(flow, 2) == w);
		assertEquals(w, shownWidth(flow, 0));
		assertEquals(w, shownWidth(flow, 1));

		// Lets any pending dot update from the first selection run out before the change below.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(0, markedPoint(points));
		flow.setSelection(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The item text below the flow changes as soon as the selection does.
		assertTrue(AppRun.texts(main.findViewById(R.id.body_view)).contains("品牌故事"));
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		// After 400 ms the dot still marks the old item, and it moves only once 600 ms have passed
		// in total, so the dot update is delayed.
		assertEquals(0, markedPoint(points));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(1, markedPoint(points));

		// Clicking an item opens its category as a new page with its own head title.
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
		// Both the cached file and a shown bitmap are needed before the widths can be compared.
		AppRun.idleUntil(() -> cache("1006", "gallery3.png").isFile() && shownWidth(gallery, 2) > 0);
		assertEquals(Tool.CoverFlowScale()[0], shownWidth(gallery, 0));
		// 冬季系列's image is missing: its slot keeps the wait image
		assertEquals(R.drawable.vancel_wait, shownRes(gallery, 3));

		// Lets the first selection's delayed work pass before the new selection.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		gallery.setSelection(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(text(main, R.id.body_view).contains("夏季系列"));
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(1, markedPoint(points));

		// Clicking position 2 opens that series as a list page whose head shows its name.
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
		// shop2.png below is checked only after this wait, since both lists' images are fetched by
		// the same loading pass.
		AppRun.idleUntil(() -> cache("1008", "gallery1.png").isFile() && shownWidth(list, 2) > 0);
		assertTrue(cache("1008", "shop2.png").isFile());
		// Images in the horizontal list are scaled to the full screen width, not the cover-flow
		// width.
		assertEquals(GlobalAttribute.ScreenWidth, shownWidth(list, 0));
		assertEquals(R.drawable.galleryimg_horizontal_itemwait, shownRes(list, 3));

		// The item opens a gallery page, recognised by its R.id.gallery view.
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
		// Cancel goes back to the list page, whose item text is shown again.
		assertTrue(text(main, R.id.body_view).contains("南京路店"));
	}

	private static void swipeUp(View v) {
		long t = SystemClock.uptimeMillis();
		// Seven events 50 pixels apart: a down at y 300, moves from 250 to 50 and an up at 0,
		// spread over 300 ms, so the drag goes upwards.
		for (int y = 300; y >= 0; y -= 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, y == 300 ? MotionEvent.ACTION_DOWN
					: y == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// Three seconds of looper time let the scroll end and any page request it triggers get
		// sent.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	@Test
	public void productGridShowsPricesPagesAndOpens() throws Exception {
		MainActivity main = AppRun.start();
		tab(main, 1);
		GridView grid = (GridView) body(main);
		assertEquals(6, grid.getCount());
		String first = AppRun.texts(grid.getAdapter().getView(0, null, grid));
		// Each shown text is followed by " | " from AppRun.texts, including the last one.
		assertEquals("羊毛围巾 | ¥88 | 原价¥128 | 6.9折 |", first);
		// product_type 1 hides the original price and the discount
		assertEquals("皮质手套 | ¥159 |", AppRun.texts(grid.getAdapter().getView(1, null, grid)));
		AppRun.idleUntil(() -> cache("2017", "p06.png").isFile());

		// the next page cannot be reached: the grid stays, and the next swipe asks for page 2 again
		String shop = GlobalAttribute.url;
		// Port 1 on the local host refuses connections, so the page-2 request fails.
		GlobalAttribute.url = "http://127.0.0.1:1/shop";
		swipeUp(grid);
		// The progress dialog closing marks the end of the failed request.
		AppRun.idleUntil(() -> !MyProgressDialog.isMyProgressDialogShowing());
		// The grid keeps its six items after the failure, and the url is restored so the next
		// swipe can fetch page 2.
		assertEquals(6, grid.getCount());
		GlobalAttribute.url = shop;
		swipeUp(grid);
		AppRun.idleUntil(() -> grid.getCount() == 9);
		// Page 2 adds three items after the first six, the last one being the one checked here.
		assertTrue(AppRun.texts(grid.getAdapter().getView(8, null, grid)).startsWith("台灯"));
		// the server says page 2 is the last one
		swipeUp(grid);
		// No dialog means no request was sent, because the last page was already reached.
		assertFalse(MyProgressDialog.isMyProgressDialogShowing());
		assertEquals(9, grid.getCount());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppRun.settle();
		assertTrue(text(main, R.id.head_view).contains("羊毛围巾"));
	}

	/** The body's image loader thread, or null when none runs. */
	private static Thread loader(Class<?> body) {
		// A loader thread is found by a stack frame of a nested or anonymous class of the body,
		// whose names contain "$".
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				if (e.getClassName().startsWith(body.getName() + "$")) {
					return t.getKey();
				}
			}
		}
		return null;
	}

	/**
	 * Hands the shown body a list whose images are not cached yet, and leaves it while its loader
	 * waits for a download whose answer has not been handed on.
	 */
	private static void leaveWhileDownloading(MainActivity main, Class<?> body, BaseEntity list) throws Exception {
		// Handing the body a new list starts its loader for images that are not in the cache.
		lastBody(main).handle(list);
		long end = System.currentTimeMillis() + 10000;
		// The loader is waiting for a download answer once its state is WAITING. The assert gives
		// up after 10 seconds.
		while (loader(body) == null || loader(body).getState() != Thread.State.WAITING) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		// Leaving the page must wake the waiting loader so that it ends, which the wait below
		// checks.
		lastBody(main).backMethod();
		AppRun.idleUntil(() -> loader(body) == null);
	}

	@Test
	public void leavingWhileImagesLoadEndsTheLoaders() throws Exception {
		// Errors from the loader threads do not reach the test thread, so every uncaught one is
		// collected here and the list must stay empty.
		List<Throwable> uncaught = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		try {
			// the cover flow is left while a download is pending: its loader is woken and ends
			MainActivity main = AppRun.start();
			String covers = AppRun.post("<dns><mode>1.1</mode><style_id>1010</style_id><id>101</id></dns>");
			leaveWhileDownloading(main, Body_CoverFlow.class,
					new CoverFlowParser().parser(covers.replace("/img/cover", "/img/p0")));
			// the product grid likewise: its loader goes on without the cache and does not crash
			tab(main, 1);
			leaveWhileDownloading(main, Body_GridThree_Product.class, new GridThreeParser()
					.parser(AppRun.post("<dns><mode>1.1</mode><style_id>2017</style_id><id>201</id></dns>")));
			// An empty list means neither loader threw.
			assertEquals("[]", uncaught.toString());
		} finally {
			// The earlier handler is put back even when the test fails.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void gridImagesStayWithTheirItemsWhileTwoPagesLoad() throws Exception {
		MainActivity main = AppRun.start();
		tab(main, 1);
		GridView grid = (GridView) body(main);
		// two lists arrive before either's images are in: p12, then p10 (without an image) and p11
		lastBody(main).handle(new GridThreeParser()
				.parser(AppRun.post("<dns><mode>1.1</mode><style_id>2017</style_id><id>302</id></dns>")));
		lastBody(main).handle(new GridThreeParser().parser(AppRun.post(
				"<dns><mode>1.1</mode><style_id>2017</style_id><id>201</id></dns>").replaceAll("<img>[^<]*p10.png", "<img>")));
		// Both images must be cached and the loader must have ended before the shown pictures are
		// compared.
		AppRun.idleUntil(() -> cache("2017", "p12.png").isFile() && cache("2017", "p11.png").isFile()
				&& loader(Body_GridThree_Product.class) == null);
		AppRun.settle();
		assertEquals(9, grid.getCount());
		// Positions 6 to 8 hold p12, the item without an image, and p11, in that order.
		String[] names = { "p12", null, "p11" };
		for (int i = 0; i < 3; i++) {
			ImageView img = grid.getAdapter().getView(6 + i, null, grid).findViewById(R.id.img);
			if (names[i] == null) {
				// An item without an image keeps its wait picture.
				assertEquals(R.drawable.pic_wait2, shadowOf(img.getDrawable()).getCreatedFromResId());
			} else {
				Bitmap cached = new FileManager(".BizTwitter_package295/2017").loadFile(names[i] + ".png", false);
				// A pixel at the same place in the cached file and in the shown bitmap must match,
				// so each image went to its own item even though two lists loaded at once.
				assertEquals(names[i], cached.getPixel(65, 65), ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(65, 65));
			}
		}
	}

	@Test
	public void solidPagesAndCoverFlowAdapterStartAfresh() {
		// a solid page is built for the id asked for, whatever isSolid was asked before
		assertTrue(Factory_Page.isSolid(Page_Login.id));
		assertTrue(Factory_Page.createPage_Solid(Page_Browser.id) instanceof Page_Browser);
		// the adapter can be cleared without a list, and refilled from the first slot after clearing
		new GalleryFlowImageAdapter(RuntimeEnvironment.getApplication(), null).clearAll();
		Vector<Bitmap> slots = new Vector<>();
		// setSize leaves two null slots for the adapter to fill.
		slots.setSize(2);
		GalleryFlowImageAdapter adapter = new GalleryFlowImageAdapter(RuntimeEnvironment.getApplication(), slots);
		adapter.addImg(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
		adapter.addImg(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
		adapter.clearAll();
		adapter.addImg(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
		// After clearAll, the next image goes into the first slot again, so the count stays at
		// two.
		assertEquals(2, adapter.getCount());
	}

	private static AbsBodyView lastBody(MainActivity main) throws Exception {
		// tagGroup is private, so it is read by reflection.
		Field f = MainActivity.class.getDeclaredField("tagGroup");
		f.setAccessible(true);
		return ((TagButtonGroup) f.get(main)).getTagButtonPageManager().getLastPage().getAbsBodyView();
	}

	private static void openMore(MainActivity main, int pos) throws Exception {
		tab(main, 4);
		ListView more = (ListView) body(main);
		// 0 is the about entry and 1 the browser entry, in menu order.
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
		// The app icon stands in until the downloaded logo replaces it.
		AppRun.idleUntil(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.icon);

		lastBody(main).handle(new AboutUsParser().parser("<dns><year>2014</year></dns>"));
		// Fields missing from the reply are hidden. Only the fields the reply gives, plus the
		// app's own name and version, stay.
		assertEquals("达诺商城 Android版 | V 1.0 | Copyright © 2014 |", text(main, R.id.body_view));
	}

	@Test
	public void browserLoadsServerUrlVotesAndReloadsOnComments() throws Exception {
		// The first load must be the logged-out URL without a username.
		GlobalAttribute.isLoginSuccess = false;
		MainActivity main = AppRun.start();
		openMore(main, 1);
		WebView web = main.findViewById(R.id.web_view);
		String url = "http://127.0.0.1:" + AppRun.PORT + "/page/about.html?app=dalnovik";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		Object vote = shadowOf(web).getJavascriptInterface("vote");
		Method click = vote.getClass().getMethod("clickMethod", String.class);
		click.setAccessible(true);
		// pages can only call what is marked for them
		assertNotNull(click.getAnnotation(JavascriptInterface.class));
		// logged in: the page is loaded again with the user's name, on the UI thread
		new LoginManager(main, 0).saveUserInfo("13800000000", "123456");
		GlobalAttribute.isLoginSuccess = true;
		// The bridge calls the interface on a worker thread, as a WebView does.
		Thread bridge = new Thread(() -> {
			try {
				click.invoke(vote, "");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		bridge.start();
		bridge.join();
		// The URL is unchanged until the main looper runs, so the reload is posted to the UI
		// thread.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The reload appends the stored user name and the vote style id to the page URL.
		assertEquals(url + "&username=13800000000&styleId=" + GlobalAttribute.voteStyleId, shadowOf(web).getLastLoadedUrl());

		AbsBodyView browser = lastBody(main);
		browser.handle(new SubmitComment(false));
		// A failed comment shows only a toast.
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
		browser.handle(new ReplayComment(true));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// A successful reply loads the base page URL again, without the user parameters added by
		// the vote.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// logged out: the hook opens the login page
		GlobalAttribute.isLoginSuccess = false;
		// Called on the test thread this time. The settle lets the posted work open the login
		// page.
		click.invoke(vote, "");
		AppRun.settle();
		assertNotNull(main.findViewById(R.id.loginButton));
	}
}
