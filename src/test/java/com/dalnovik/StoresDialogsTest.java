/*
 * Tests parts below the page flow directly: the cart and collection SQLite stores and their
 * upgrade, order cancel, delete and review requests through NetConnection, the intro and contact
 * parsers, the CommonDialog helpers, ClearFileProgressDialog, and how TagButtonGroup hands a
 * payment result to the top page. setUp points GlobalAttribute.url at the mainurl resource so that
 * requests built here reach the server rule. tearDown puts the static
 * TagButtonGroup.currentTagButton back to 0 after the payment test changes it. Other static login
 * state, such as GlobalAttribute.tel and isLoginSuccess, is set inside the tests that need it.
 */
package com.dalnovik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalnovik.db.DataBaseManager;
import com.dalnovik.db.Database_AddCollection;
import com.dalnovik.db.Database_AddShopping;
import com.dalnovik.db.LoginManager;
import com.dalnovik.dialog.ClearFileProgressDialog;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.parser.company_intro.ComIntro;
import com.dalnovik.parser.company_intro.ComIntroParser;
import com.dalnovik.parser.contact_us.ContactUsParser;
import com.dalnovik.parser.myordercancel.MyOrderCancelNetWork;
import com.dalnovik.parser.myordercancel.MyOrderCancelParser;
import com.dalnovik.parser.myordercancel.MyOrderCancelResult;
import com.dalnovik.parser.pay_online.MyPayResult;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_List;
import com.dalnovik.parser.style_parser_1_1.productinfo.ProductInfo;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.ui.MainActivity;
import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.view.bodyview.AbsBodyView;
import com.dalnovik.ui.view.tagview.TagButtonGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.NetConnection;
import org.dns.framework.net.NetResultInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoresDialogsTest {

	private Application app;

	@Rule
	public final TestRule server = AppRun.server();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Requests built directly in these tests take their address from this static field.
		GlobalAttribute.url = app.getString(R.string.mainurl);
	}

	@After
	public void tearDown() {
		// Resets the static tab index that the payment test changes.
		TagButtonGroup.currentTagButton = 0;
	}

	/**
	 * Every field is derived from the id, so a read-back can be compared field by field; for
	 * example, id 12 gives price 12.5, type t12 and image 12.png.
	 */
	private static ProductInfo product(String id, String title) {
		ProductInfo p = new ProductInfo();
		p.setId(id);
		p.setTitle(title);
		p.setNowPrice(id + ".5");
		p.setListImg("http://127.0.0.1:18088/img/" + id + ".png");
		p.setFreight("8");
		p.setType("t" + id);
		p.setShoppingNum("2");
		p.setCustomContent("红色 XL");
		return p;
	}

	@Test
	public void cartStoreSavesListsNewestFirstAndDeletes() {
		Database_AddShopping cart = new Database_AddShopping(app, "ignored", null, 1);
		assertEquals(0, cart.getDataBaseCount());
		assertFalse(cart.isExistSameInfo("11"));
		cart.saveShopping(product("11", "围巾"));
		cart.saveShopping(product("12", "手套"));
		// Saving id 11 a second time adds a new row instead of merging, so the count is 3.
		cart.saveShopping(product("11", "围巾"));
		assertEquals(3, cart.getDataBaseCount());
		assertTrue(cart.isExistSameInfo("12"));
		// The list is newest first. The rows were inserted as 11, 12, 11, so index 0 is the last
		// 11 and index 1 is 12.
		Vector<ProductInfo> list = cart.getProductInfo();
		ProductInfo p = list.get(1);
		assertEquals("12", p.getId());
		String[] want = { "12", "手套", "12.5", "http://127.0.0.1:18088/img/12.png", "8", "t12", "2", "红色 XL" };
		String[] got = { p.getId(), p.getTitle(), p.getNowPrice(), p.getListImg(), p.getFreight(), p.getType(),
				p.getShoppingNum(), p.getCustomContent() };
		assertArrayEquals(want, got);
		assertEquals("11", list.get(0).getId());
		// Deleting by id removes every row with that id: both rows for 11 go, which leaves 1.
		cart.deleteShopping("11");
		assertEquals(1, cart.getDataBaseCount());
		assertFalse(cart.isExistSameInfo("11"));
		cart.deleteAll();
		assertEquals(0, cart.getProductInfo().size());
	}

	@Test
	public void collectionStoreFiltersBySortAndDeletes() {
		Database_AddCollection col = new Database_AddCollection(app, "ignored", null, 1);
		assertFalse(col.isExistSameItem("5"));
		// Saved in the order 5 news, 6 product, 7 news. Filtering by news gives 7 and then 5,
		// newest first.
		col.saveCollection("5", "news");
		col.saveCollection("6", "product");
		col.saveCollection("7", "news");
		assertTrue(col.isExistSameItem("6"));
		Vector<String[]> news = col.getItemFromSort("news");
		assertEquals(2, news.size());
		assertArrayEquals(new String[] { "7", "news" }, news.get(0));
		assertArrayEquals(new String[] { "5", "news" }, news.get(1));
		// getAllItem is also newest first, so 6 sits at index 1, between 7 and 5.
		assertEquals("6", col.getAllItem().get(1)[0]);
		col.deleteCollection("5");
		assertFalse(col.isExistSameItem("5"));
		assertEquals(2, col.getAllItem().size());
	}

	@Test
	public void upgradeFromOlderVersionDropsAndRebuildsBothTables() {
		// Creates the database file with older, narrower tables and one row in each, marked one
		// version below DataBaseManager.VERSION so the next open runs the upgrade.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DataBaseManager.NAME), null);
		old.execSQL("create table shopping (id integer primary key autoincrement, infoid varchar(10))");
		old.execSQL("create table collection (id integer primary key autoincrement, itemid varchar(10))");
		old.execSQL("insert into shopping(infoid) values('old')");
		old.execSQL("insert into collection(itemid) values('old')");
		old.setVersion(DataBaseManager.VERSION - 1);
		old.close();
		// The store reaches the file at DataBaseManager.NAME even with a null name and version 0.
		// After the upgrade the old row is gone and a full product row can be saved, which needs
		// the rebuilt columns.
		Database_AddShopping cart = new Database_AddShopping(app, null, null, 0);
		assertEquals(0, cart.getDataBaseCount());
		cart.saveShopping(product("1", "帽子"));
		assertEquals("红色 XL", cart.getProductInfo().get(0).getCustomContent());
		Database_AddCollection col = new Database_AddCollection(app, null, null, 0);
		assertFalse(col.isExistSameItem("old"));
		col.saveCollection("9", "news");
		assertEquals(1, col.getItemFromSort("news").size());
	}

	/**
	 * Runs one order request through NetConnection and waits for its callback. Returns the parsed
	 * result, or the ErrorCode handed over when the request fails.
	 */
	private BaseEntity order(String num, String action) throws Exception {
		List<BaseEntity> got = new ArrayList<>();
		NetResultInterface back = t -> got.add((BaseEntity) t.getResult());
		MyOrderCancelNetWork task = new MyOrderCancelNetWork(null, GlobalAttribute.url, back, num, action);
		new NetConnection(back, task, app).execute(GlobalAttribute.url);
		AppRun.idleUntil(() -> !got.isEmpty());
		return got.get(0);
	}

	private static String result(BaseEntity e) {
		return ((MyOrderCancelResult) e).getResult();
	}

	private static String center(String what) throws Exception {
		String r = AppRun.post("<dns><mode>business_2.3</mode><user_id>13800000001</user_id></dns>");
		// (?s) lets .* cross line breaks. The leading greedy .* makes the text of the last such
		// tag win. If the tag is missing, replaceAll matches nothing and returns the whole reply.
		return r.replaceAll("(?s).*<" + what + ">(.*?)</" + what + ">.*", "$1");
	}

	@Test
	public void orderRequestsCancelDeleteReviewByNumberAndState() throws Exception {
		// Orders are looked up for the user held in GlobalAttribute.tel.
		GlobalAttribute.tel = "13800000001";
		assertEquals("true", result(order("D20130001", "cancel")));
		// Cancelling the same order again is refused.
		assertEquals("false", result(order("D20130001", "cancel")));
		// A cancelled order still counts in order_count (3), and deleting it brings the count to
		// 2.
		assertEquals("3", center("order_count"));
		assertEquals("true", result(order("D20130001", "delete")));
		assertEquals("2", center("order_count"));
		// Reviewing D20130002 raises comment_count to 3.
		assertEquals("true", result(order("D20130002", "review")));
		assertEquals("3", center("comment_count"));
		// An unknown action and cancelling D20130004 both answer false.
		assertEquals("false", result(order("D20130002", "delete_no_such_action")));
		assertEquals("false", result(order("D20130004", "cancel")));
		// a reply without a result tag, an empty result, and no reply at all
		assertNull(result(new MyOrderCancelParser().parser("<dns><msg>x</msg></dns>")));
		// A result of one space comes back trimmed to an empty string.
		assertEquals("", result(new MyOrderCancelParser().parser("<dns><result> </result></dns>")));
		AppRun.stopServer();
		// With the server stopped, the callback receives an ErrorCode instead of a parsed result.
		assertTrue(order("D20130002", "delete") instanceof ErrorCode);
	}

	/**
	 * Looks only at fields declared on the object's own class, for entities whose values have no
	 * getter.
	 */
	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void companyIntroAndContactUsParseSampleReplies() throws Exception {
		ComIntro intro = (ComIntro) new ComIntroParser().parser("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<dns>\n <imgurl>http://127.0.0.1:18088/img/logo.png</imgurl>\n <descr>老字号 &amp; 新店</descr>\n</dns>");
		// The &amp; entity in the reply is decoded to "&", and a reply with no imgurl leaves the
		// getter null.
		assertEquals("http://127.0.0.1:18088/img/logo.png", intro.getImgUrl());
		assertEquals("老字号 & 新店", intro.getDescr());
		assertNull(((ComIntro) new ComIntroParser().parser("<dns><descr>d</descr></dns>")).getImgUrl());

		BaseEntity us = new ContactUsParser().parser("<dns><logo>l.png</logo><title>达尔诺</title><web>w</web>"
				+ "<wap>m</wap><mail>a@b.cn</mail><tel>0451-1</tel><fax>0451-2</fax><address>哈尔滨</address>"
				+ "<longitude>126.6</longitude><latitude>45.7</latitude></dns>");
		// The title tag fills the field name, and every other field matches its tag's name. The
		// last check shows that a name tag fills name as well.
		String[] keys = { "logo", "name", "web", "wap", "mail", "tel", "fax", "address", "longitude", "latitude" };
		String[] want = { "l.png", "达尔诺", "w", "m", "a@b.cn", "0451-1", "0451-2", "哈尔滨", "126.6", "45.7" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], want[i], field(us, keys[i]));
		}
		assertEquals("n", field(new ContactUsParser().parser("<dns><name>n</name></dns>"), "name"));
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Idles the main looper after the click so its handler has run before the asserts.
	 */
	private static void click(int button) {
		latest().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The dialog's view is a single TextView that holds the whole result message.
	 */
	private static String checkOrder(MainActivity main, String d, String h, String t, String p, boolean shopping) {
		CommonDialog.CheckOrderResultDialog(d, h, t, p, main, shopping);
		return ((TextView) shadowOf(latest()).getView()).getText().toString();
	}

	@Test
	public void checkOrderResultDialogNamesTheFirstFailingCheck() throws Exception {
		MainActivity main = AppRun.start();
		// The checks run in argument order, and the first one that does not pass names the
		// failure, with its value before the colon. With every check failing, the message is the
		// deleted-order text.
		assertEquals("no：订单已被删除", checkOrder(main, "no", "no", "no", "no", true));
		assertEquals("已抢完：还有同系列商品未抢到", checkOrder(main, "yes", "已抢完", "no", "no", true));
		// "ok:yes" still passes the first check, so the failure comes from the third argument.
		assertEquals("no：商品已过期", checkOrder(main, "ok:yes", "yes", "no", "no", true));
		assertEquals("no：库存不足", checkOrder(main, "yes", "yes", "yes", "no", true));
		// With the last flag false, the stock failure message is the longer variant.
		assertEquals("no：库存不足，抢购失败", checkOrder(main, "yes", "yes", "yes", "no", false));
		// When all four pass the message is empty, but the dialog is still shown.
		assertEquals("", checkOrder(main, "yes", "yes", "yes", "yes", false));
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(latest().isShowing());
	}

	@Test
	public void tipDialogsAndLoginOut() throws Exception {
		MainActivity main = AppRun.start();
		CommonDialog.NoNetDialog(main);
		// Each tip dialog shows one string resource and closes on its positive button.
		assertEquals(main.getString(R.string.Tip_NoNetContent), shadowOf(latest()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(latest().isShowing());
		CommonDialog.mapTipDialog(main);
		assertEquals(main.getString(R.string.noPosition), shadowOf(latest()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(latest().isShowing());
		CommonDialog.unDevDialog(main);
		// unDevDialog shows a toast instead of a dialog.
		assertEquals(main.getString(R.string.unDev), ShadowToast.getTextOfLatestToast());

		LoginManager login = new LoginManager(main, 0);
		login.saveUserInfo("13800000001", "123456");
		GlobalAttribute.isLoginSuccess = true;
		GlobalAttribute.tel = "13800000001";
		TextView label = new TextView(main);
		label.setText(R.string.mycenter);
		CommonDialog.LoginOutDialog(main, label);
		assertEquals(main.getString(R.string.LoginOutContent1), shadowOf(latest()).getMessage());
		// The negative button keeps the login: the flag, the stored user and the label stay as
		// they were.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(GlobalAttribute.isLoginSuccess);
		assertEquals("13800000001", login.loadUserInfo()[0]);
		CommonDialog.LoginOutDialog(main, label);
		// The positive button logs out. It clears the flag and tel, blanks the stored name and
		// password, and sets the label to the register text.
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(GlobalAttribute.isLoginSuccess);
		assertNull(GlobalAttribute.tel);
		assertArrayEquals(new String[] { "", "" }, login.loadUserInfo());
		assertEquals(main.getString(R.string.register), label.getText().toString());
	}

	@Test
	public void clearFileProgressShowsOnceAndCloses() throws Exception {
		MainActivity main = AppRun.start();
		// Closed first so a dialog left over from an earlier call cannot be returned.
		ClearFileProgressDialog.closeProgressDialog();
		ClearFileProgressDialog first = ClearFileProgressDialog.showProgressDialog(main);
		assertTrue(first.isShowing());
		// Showing again while one is up returns the same instance and opens no new dialog.
		assertSame(first, ClearFileProgressDialog.showProgressDialog(main));
		assertSame(first, ShadowDialog.getLatestDialog());
		ClearFileProgressDialog.closeProgressDialog();
		assertFalse(first.isShowing());
		// cancelled by the user (back key): the next call shows a fresh one
		ClearFileProgressDialog second = ClearFileProgressDialog.showProgressDialog(main);
		assertNotSame(first, second);
		// A cancel by the user also drops the held instance, so the next call builds a third
		// dialog.
		second.cancel();
		ClearFileProgressDialog third = ClearFileProgressDialog.showProgressDialog(main);
		assertNotSame(second, third);
		assertTrue(third.isShowing());
		ClearFileProgressDialog.closeProgressDialog();
	}

	/** A page whose body keeps what it is handed. */
	private static AbsPage page(List<BaseEntity> handed) {
		// Its body records each entity it is handed, and it has no view.
		AbsPage page = new AbsPage() {};
		page.setBody(new AbsBodyView() {
			public void handle(BaseEntity e) { handed.add(e); }
			public void backMethod() {}
			public void show() {}
			public View getView() { return null; }
		});
		return page;
	}

	@Test
	public void umpayHandleHandsPayResultToCurrentPageBody() throws Exception {
		MainActivity main = AppRun.start();
		TagButtonGroup group = new TagButtonGroup(main);
		// The group is built from the menu MainActivity received in its ObjKey extra, so More and
		// the tabs exist before pages are added.
		group.initBottomView_And_More((Menu_List) main.getIntent().getSerializableExtra("ObjKey"));
		List<BaseEntity> tab0 = new ArrayList<>(), tab1 = new ArrayList<>(), top = new ArrayList<>();
		// The page added while currentTagButton is 0 goes to tab 0; the two added after the switch
		// go to tab 1, with top as its last.
		group.addPage(page(tab0));
		TagButtonGroup.currentTagButton = 1;
		group.addPage(page(tab1));
		group.addPage(page(top));
		// The flag arrives as a MyPayResult at the top page of the current tab only.
		group.UmpayHandle(true);
		assertTrue(tab0.isEmpty() && tab1.isEmpty());
		assertTrue((Boolean) field(top.get(0), "isSuccess"));
		assertTrue(top.get(0) instanceof MyPayResult);
		TagButtonGroup.currentTagButton = 0;
		group.UmpayHandle(false);
		assertFalse((Boolean) field(tab0.get(0), "isSuccess"));
		group.addPage(new AbsPage() {});
		// Tab 0's new top page has no body, so nothing is handed on and tab0 keeps its single
		// entry.
		group.UmpayHandle(true); // a page without a body is skipped
		assertEquals(1, tab0.size());
	}
}
