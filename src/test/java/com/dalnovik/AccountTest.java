/*
 * Robolectric tests that drive the whole app from LoadingActivity into MainActivity against the
 * local shop server, covering login checks, remembered logins, logout, pushed instant messages,
 * the my-center page and how requests are built. The server rule resets server and static app
 * state before each test. start, optionally with stored credentials, must come before any other
 * helper because they all read main. Network replies arrive on worker threads, so the tests wait
 * through AppRun.idleUntil, waitToast or poll instead of asserting at once.
 */
package com.dalnovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovik.db.LoginManager;
import com.dalnovik.message.DatabaseManager;
import com.dalnovik.message.InstantMessage;
import com.dalnovik.message.contact.MessageInfo;
import com.dalnovik.parser.login.Login_NetWork;
import com.dalnovik.parser.mycenter.MyCenterNetTask;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.ui.MainActivity;
import com.dalnovik.ui.view.tagview.TagButtonGroup;

import java.io.StringReader;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.NetTask;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The account the server accepts with password 123456. It is also part of the instant-message
	 * user id that push and im_leave use.
	 */
	private static final String TEL = "13800000001";
	private MainActivity main;

	@Rule
	public final TestRule server = AppRun.server();

	private String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private TextView view(int id) {
		return (TextView) main.findViewById(id);
	}

	/** Starts the app; with a tel, its credentials are stored as by an earlier remembered login. */
	private void start(String tel) throws Exception {
		// Credentials are stored before the app starts, so the start-up path finds them the way it
		// would after an earlier remembered login.
		if (tel != null) {
			new LoginManager(RuntimeEnvironment.getApplication(), 0).saveUserInfo(tel, "123456");
		}
		main = AppRun.start();
	}

	private void waitToast(String text) throws Exception {
		try {
			// showedToast checks every toast since the last reset, so a toast shown before this
			// call still counts.
			AppRun.idleUntil(() -> ShadowToast.showedToast(text));
		} catch (AssertionError e) {
			// The timeout is turned into a message listing what the screen shows, which makes a
			// failed wait readable.
			throw new AssertionError(text + " not shown: " + AppRun.describe(main));
		}
	}

	/** More tab, then the menu item of that name. */
	private void openMore(String name) {
		((ViewGroup) main.findViewById(R.id.bottom_view)).getChildAt(4).performClick();
		// After the More tab is clicked, the body's first child is its menu list, whose adapter
		// items compare equal to the menu names.
		ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.body_view)).getChildAt(0);
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(list.getItemAtPosition(i))) {
				// A null view is enough here, because only the position and id are passed on to
				// the item listener.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + name);
	}

	private void login(String user, String password) {
		((TextView) main.findViewById(R.id.inputUserName)).setText(user);
		((TextView) main.findViewById(R.id.inputPassWord)).setText(password);
		// Clearing old toasts makes the next waitToast match only a toast caused by this click.
		ShadowToast.reset();
		main.findViewById(R.id.loginButton).performClick();
	}

	private void closeUnknownStyle() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The dialog's message identifies it as the unknown-style dialog, which the app shows for
		// a style it has no page for.
		assertEquals(s(R.string.unknowStyle), shadowOf(d).getMessage().toString());
		// The negative button closes the dialog. Idling then runs whatever the click posted before
		// the next step.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginFromHeadButtonTurnsItIntoMyCenter() throws Exception {
		start(null);
		// Before any login, the head button reads Register.
		assertEquals(s(R.string.register), view(R.id.register_center).getText().toString());
		view(R.id.register_center).performClick();
		login(TEL, "123456");
		waitToast(s(R.string.loginSuccess));
		// The stored user is the typed tel, so the login was remembered.
		assertEquals(TEL, new LoginManager(main, 0).loadUserInfo()[0]);
		assertEquals(TEL, GlobalAttribute.tel);
		// A successful shop login is followed by the instant-message server login, whose toast
		// comes after the login toast.
		waitToast(s(R.string.msgServerSuccess));
		// back on the first page, whose head now leads to my center
		assertEquals(s(R.string.mycenter), view(R.id.register_center).getText().toString());
		// The login page is gone, so the app went back after logging in.
		assertNull(main.findViewById(R.id.loginButton));
	}

	@Test
	public void loginChecksInputAndServerAnswers() throws Exception {
		start(null);
		openMore("登录");
		// Each row holds a user, a password and the toast expected. The first rows are refused
		// before any request, and the later rows are answered by the server with different failure
		// reasons.
		String[][] cases = {
				{ "", "123456", s(R.string.usernameNull) },
				{ TEL, "", s(R.string.passwordNull) },
				{ TEL, "12345", s(R.string.passwordMinNumTip) },
				{ "1380000000", "123456", s(R.string.usernameRight) },
				{ "a@b.org", "123456", s(R.string.usernameRight) },
				{ TEL, "1234567", s(R.string.loginFail_false) },
				{ "13900000000", "123456", s(R.string.loginFail_1) },
				{ "nobody@shop.cn", "123456", s(R.string.loginFail_1) },
				{ "13800000003", "654321", s(R.string.loginFail_3) } };
		for (String[] c : cases) {
			login(c[0], c[1]);
			waitToast(c[2]);
			// No failure, local or from the server, may leave the app logged in.
			assertFalse(GlobalAttribute.isLoginSuccess);
		}
		// the head's Register and "forgot password" lead to styles this app has no page for
		main.findViewById(R.id.rightbutton).performClick();
		closeUnknownStyle();
		main.findViewById(R.id.forgetPassword).performClick();
		closeUnknownStyle();
		// not remembered: logged in, nothing stored
		((CheckBox) main.findViewById(R.id.autoLogin)).setChecked(false);
		login("13800000002", "abcdef");
		waitToast(s(R.string.loginSuccess));
		assertTrue(GlobalAttribute.isLoginSuccess);
		// With autoLogin unchecked, the stored user reads as an empty string.
		assertEquals("", new LoginManager(main, 0).loadUserInfo()[0]);
	}

	@Test
	public void storedLoginCountsOnNextStartAndLogsInToMessagingOnce() throws Exception {
		start(TEL);
		TextView logo = view(R.id.logoTextImage);
		assertEquals(s(R.string.logoText), logo.getText().toString());
		assertTrue(GlobalAttribute.isLoginSuccess);
		assertEquals(TEL, GlobalAttribute.tel);
		waitToast(s(R.string.msgServerSuccess));
		// The instance is kept so that a later assertSame can show that going back does not log in
		// to messaging again.
		InstantMessage im = GlobalAttribute.msg;
		assertEquals(s(R.string.mycenter), view(R.id.register_center).getText().toString());
		// the head's button opens my center; back shows the head again without a second IM login
		view(R.id.register_center).performClick();
		// order_count only exists on the my-center page, so this proves the click opened it.
		assertNotNull(main.findViewById(R.id.order_count));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// The same object means no second instant-message login happened.
		assertSame(im, GlobalAttribute.msg);
		assertEquals(s(R.string.mycenter), view(R.id.register_center).getText().toString());
	}

	@Test
	public void logoutClearsLoginAndLeavesMessaging() throws Exception {
		start(TEL);
		waitToast(s(R.string.msgServerSuccess));
		openMore("注销");
		main.findViewById(R.id.loginOutButton).performClick();
		// The logout toast is checked without waiting, so it appears during the click itself.
		assertEquals(s(R.string.loginOutSuccess), ShadowToast.getTextOfLatestToast());
		assertEquals("", new LoginManager(main, 0).loadUserInfo()[0]);
		assertFalse(GlobalAttribute.isLoginSuccess);
		assertNull(GlobalAttribute.tel);
		assertNull(GlobalAttribute.msg);
		assertNull(main.findViewById(R.id.loginOutButton));
		// Gives the leave request sent on logout time to reach the server before the server is
		// asked about the session.
		AppRun.settle();
		// the server no longer holds the session
		assertTrue(AppRun.post("<dns><mode>im_leave</mode><user>" + TEL + GlobalAttribute.infoId
				+ GlobalAttribute.appId + "</user></dns>").contains("<result>no</result>"));
		((ViewGroup) main.findViewById(R.id.bottom_view)).getChildAt(0).performClick();
		assertEquals(s(R.string.register), view(R.id.register_center).getText().toString());
	}

	/**
	 * Queues a message on the server for the logged-in test user, to be picked up by the app's
	 * next poll.
	 */
	private void push(String content, String img) throws Exception {
		AppRun.post("<dns><mode>im_push</mode><user>" + TEL + GlobalAttribute.infoId + GlobalAttribute.appId
				+ "</user><content>" + content + "</content><img>" + img + "</img></dns>");
	}

	private void poll() throws Exception {
		// Moves the main looper's clock on by 3 seconds so a pending polling timer fires, then
		// lets the reply it triggers arrive.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		AppRun.settle();
	}

	@Test
	public void pushedMessageIsStoredCountedAndSounded() throws Exception {
		start(TEL);
		waitToast(s(R.string.msgServerSuccess));
		push("新品到店", "/img/msg_small.png");
		// A content that already holds the ### separator, which the stored form below shows is not
		// split.
		push("a###b", "");
		poll();
		assertEquals(2, GlobalAttribute.messages.size());
		assertEquals("2", view(R.id.msgnum).getText().toString());
		assertEquals(View.VISIBLE, view(R.id.msgnum).getVisibility());
		assertFalse(GlobalAttribute.isReadMsg);
		TagButtonGroup tagGroup = ReflectionHelpers.getField(main, "tagGroup");
		Object head = tagGroup.getTagButtonPageManager().getAbsPageVec().get(0).getAbsHeadView();
		MediaPlayer player = ReflectionHelpers.getField(head, "mplayer");
		// A new message starts the head's notification sound, which Robolectric can only play
		// because AppRun gives every source a duration.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		// "content###time" is split; with more than one "###" the whole text is the content
		Vector<MessageInfo> db = new DatabaseManager(main).getListMsg();
		assertEquals(2, db.size());
		// The list comes back newest first, so index 1 is the first message pushed.
		assertEquals("新品到店", db.get(1).getContent());
		assertTrue(db.get(1).getDatetime(), db.get(1).getDatetime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("http//127.0.0.1:18088/img/msg_small.png", db.get(1).getImgUrl());
		// The stored content is the raw text with a further ### appended, and it has no datetime.
		assertTrue(db.get(0).getContent().startsWith("a###b###"));
		assertNull(db.get(0).getDatetime());
		// each message is delivered once
		poll();
		// The count is unchanged after a second poll, so the server does not deliver a message
		// twice and the app does not add it again.
		assertEquals(2, GlobalAttribute.messages.size());
	}

	@Test
	public void myCenterShowsCountsMessagesAndUrl() throws Exception {
		start(TEL);
		waitToast(s(R.string.msgServerSuccess));
		push("周末特惠", "/img/msg_small.png");
		poll();
		view(R.id.register_center).performClick();
		// The counts come from the my-center reply, so the test waits for the first one before
		// checking the others.
		AppRun.idleUntil(() -> "3".equals(view(R.id.order_count).getText().toString()));
		assertEquals("2", view(R.id.comment_count).getText().toString());
		assertEquals("1", view(R.id.ask_count).getText().toString());
		assertEquals("1", view(R.id.msg_total_num).getText().toString());
		// The new-message count is shown in brackets, and it counts the one message pushed above.
		assertEquals("(1)", view(R.id.msg_new_num).getText().toString());
		main.findViewById(R.id.message_entry).performClick();
		assertEquals("周末特惠", view(R.id.content).getText().toString());
		assertTrue(view(R.id.time).getText().length() > 0);
		assertTrue(GlobalAttribute.isReadMsg);
		// Opening the message list marks messages read and empties the pending list.
		assertTrue(GlobalAttribute.messages.isEmpty());
		ImageView img = (ImageView) main.findViewById(R.id.img);
		// The message image is downloaded and scaled to the screen width, which shows it is the
		// loaded bitmap.
		AppRun.idleUntil(() -> ((BitmapDrawable) img.getDrawable()).getBitmap()
				.getWidth() == GlobalAttribute.ScreenWidth);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// After reading, the new-message count is hidden on the way back.
		assertEquals(View.GONE, view(R.id.msg_new_num).getVisibility());
		main.findViewById(R.id.url_entry).performClick();
		WebView web = (WebView) main.findViewById(R.id.web_view);
		// The my-center link carries the logged-in tel as its user parameter.
		assertEquals("http://127.0.0.1:18088/page/mycenter.html?user=" + TEL, shadowOf(web).getLastLoadedUrl());
	}

	/** The text of a request element, read as XML. */
	private static String sent(NetTask task, String element) throws Exception {
		// Parsing the request as XML decodes escaped characters, so the assertions compare the
		// text the user typed, not its encoded form.
		Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(task.getSendString())));
		return request.getElementsByTagName(element).item(0).getTextContent();
	}

	@Test
	public void loginRequestKeepsTypedTextAndMissingRepliesAreErrors() throws Exception {
		// A password with < and & must come back unchanged after the XML round trip, so the
		// request escapes it.
		assertEquals("a<b&c", sent(new Login_NetWork(null, GlobalAttribute.loginUrl, null, "a<b&c", TEL), "password"));
		GlobalAttribute.tel = "a&b@c.cn";
		// MyCenterNetTask takes the user id from GlobalAttribute.tel, not from its arguments.
		assertEquals("a&b@c.cn", sent(new MyCenterNetTask(null, null, null), "user_id"));
		NetTask[] tasks = { new Login_NetWork(null, null, null, "", ""), new MyCenterNetTask(null, null, null) };
		for (NetTask task : tasks) {
			// A null reply must become an ErrorCode result, not an exception or a null result.
			task.resultProcess(null);
			assertTrue(task.getClass().getSimpleName(), task.getResult() instanceof ErrorCode);
		}
	}
}
