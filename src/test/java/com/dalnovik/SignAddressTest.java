/*
 * Covers two pages from the More list against the server rule: beacon sign-in and the delivery
 * address form. The sign tests log in through LoginManager or the login form and open the page
 * from the More tab. They play the resolver app by installing its package in the shadow package
 * manager and broadcasting its RESOLVE_EXP answer; the toast then shows how the app turned the
 * resolver state and the server's reply into text. The address tests fill the five fields, press
 * save in the head, and read back the toast, the progress dialog and what the server stored. The
 * helpers read the page through body_view, so they need a MainActivity started by startAs.
 */
package com.dalnovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovik.db.LoginManager;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.sign.SignParser;
import com.dalnovik.ui.MainActivity;
import com.dalnovik.ui.view.bluebooth_beacon.AirIdExpand;
import com.dalnovik.ui.view.tagview.TagButtonGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SignAddressTest {

	private MainActivity main;

	@Rule
	public final TestRule server = AppRun.server();

	/** Starts the program with the user's stored login (none for null). */
	private void startAs(String tel) throws Exception {
		// With a number, a login with an empty password is stored before the start, so the app
		// comes up logged in as that user.
		if (tel != null) {
			new LoginManager(RuntimeEnvironment.getApplication(), 0).saveUserInfo(tel, "");
		}
		main = AppRun.start();
		// Clears the toasts from the start so that later reads see only this test's toasts.
		ShadowToast.reset();
	}

	/** Taps More, then the named item, and waits for its content. */
	private void open(String name) throws Exception {
		((ViewGroup) main.findViewById(R.id.bottom_view)).getChildAt(4).performClick();
		// The More page's list is the body's first child, and the cast depends on that layout.
		ListView list = (ListView) body().getChildAt(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every item whose name matches is clicked, because the loop does not stop at the
			// first match. With no match nothing opens and waitDialog returns at once.
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
			}
		}
		// MyProgressDialog shows while the page's content loads, so waiting for it to close means
		// the page is filled.
		waitDialog();
	}

	private ViewGroup body() {
		return (ViewGroup) main.findViewById(R.id.body_view);
	}

	/**
	 * Looks ids up only under body_view, so it returns null once the page holding them has been
	 * left, which editDefaultAddress relies on.
	 */
	private View find(int id) {
		return body().findViewById(id);
	}

	private void waitDialog() throws Exception {
		AppRun.idleUntil(() -> !MyProgressDialog.isMyProgressDialogShowing());
	}

	private String dialogText() {
		// Reads the text only while MyProgressDialog is up. The " |" separators from AppRun.texts
		// are removed so the text matches a single string resource.
		assertTrue(MyProgressDialog.isMyProgressDialogShowing());
		return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).replace(" |", "");
	}

	private void installResolver() {
		// Registers a package with the resolver's name, so the sign button finds it and starts the
		// search instead of the download.
		PackageInfo p = new PackageInfo();
		p.packageName = "net.air_id.android.SAC_RESOLVE";
		p.versionName = "1.0";
		shadowOf(main.getPackageManager()).installPackage(p);
	}

	/** Taps sign (the search starts), plays the resolver's reply, returns the toast. */
	private String signWith(String state, String sacId) throws Exception {
		ShadowToast.reset();
		find(R.id.signButton).performClick();
		// The search is a service Intent addressed to the resolver's package and carries the app
		// id and passcode from the resources.
		Intent search = shadowOf(main).getNextStartedService();
		assertEquals("net.air_id.android.exp_resolve", search.getAction());
		assertEquals("net.air_id.android.SAC_RESOLVE", search.getPackage());
		assertEquals(main.getString(R.string.bluetooth_beaconAppid), search.getStringExtra("APP_ID"));
		assertEquals(main.getString(R.string.bluetooth_beaconPassword), search.getStringExtra("PASSCODE"));
		assertEquals(main.getString(R.string.searching), dialogText());
		// Plays the resolver's reply: the broadcast action the sign page listens for, with a
		// return state and an optional SAC id.
		main.sendBroadcast(new Intent("net.air_id.android.RESOLVE_EXP").putExtra("RETURN_STATE", state)
				.putExtra("SAC_ID", sacId));
		// The wait ends at the first toast, and by then the progress dialog must be closed.
		AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(MyProgressDialog.isMyProgressDialogShowing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void signInAtBeacon() throws Exception {
		startAs(null);
		open("签到");
		assertEquals("到店后打开蓝牙签到，每个门店每天可签到一次。", ((TextView) find(R.id.content)).getText().toString());
		assertEquals(main.getString(R.string.sign_bluetooth), ((Button) find(R.id.signButton)).getText().toString());
		TextView tip = (TextView) find(R.id.loginTip);
		// While logged out, the tip below the button is visible.
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals(main.getString(R.string.signLoginTip), tip.getText().toString());
		// logged out: the button opens login; logging in returns to the sign page
		find(R.id.signButton).performClick();
		((EditText) find(R.id.inputUserName)).setText("13800000001");
		((EditText) find(R.id.inputPassWord)).setText("123456");
		find(R.id.loginButton).performClick();
		// Login goes through the server, and the wait ends when the sign page is back, now with
		// the tip hidden.
		AppRun.idleUntil(() -> find(R.id.signButton) != null);
		assertEquals(View.GONE, find(R.id.loginTip).getVisibility());
		// the resolver app is missing: its download starts
		find(R.id.signButton).performClick();
		// Without the resolver package, the tap starts a browser view of its download instead of a
		// service.
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("https://api.air-id.net/download/SAC_RESOLVE.apk", install.getDataString());
		installResolver();
		assertEquals(main.getString(R.string.signSuccess), signWith("RESOLVE_OK", "SAC001"));
		// the page is left while a search runs: a late answer from the resolver is not taken
		find(R.id.signButton).performClick();
		// Cancelling the search dialog and pressing Back leaves the sign page while the search is
		// still open, so the NO_SINGL broadcast that follows must produce no toast.
		ShadowDialog.getLatestDialog().cancel();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowToast.reset();
		main.sendBroadcast(new Intent("net.air_id.android.RESOLVE_EXP").putExtra("RETURN_STATE", "NO_SINGL"));
		AppRun.settle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signFollowsWayResolverStateAndServerReason() throws Exception {
		startAs("13800000001");
		open("签到");
		assertEquals(View.GONE, find(R.id.loginTip).getVisibility());
		// way 1 (code): the label follows and tapping starts no search
		TagButtonGroup group = ReflectionHelpers.getField(main, "tagGroup");
		group.getTagButtonPageManager().getAbsPageVec().lastElement().setBaseEntity(new SignParser()
				.parser("<dns><singn_content>code</singn_content><singn_way>1</singn_way></dns>"));
		// Way 1 switches the button to the code label and shows the reply's content.
		assertEquals(main.getString(R.string.sign_code), ((Button) find(R.id.signButton)).getText().toString());
		assertEquals("code", ((TextView) find(R.id.content)).getText().toString());
		installResolver();
		find(R.id.signButton).performClick();
		// With way 1, neither a service nor an activity starts, even with the resolver installed.
		assertNull(shadowOf(main).getNextStartedService());
		assertNull(shadowOf(main).getNextStartedActivity());
		// Back to way 0, the beacon search, for the resolver states below.
		group.getTagButtonPageManager().getAbsPageVec().lastElement().setBaseEntity(new SignParser()
				.parser("<dns><singn_content>bt</singn_content><singn_way>0</singn_way></dns>"));
		// Each failure state shows its own string resource.
		assertEquals(main.getString(R.string.sign_NO_SINGL), signWith("NO_SINGL", null));
		assertEquals(main.getString(R.string.sign_BT_ERROR), signWith("BT_ERROR", null));
		assertEquals(main.getString(R.string.sign_RESOLVE_FAIL), signWith("RESOLVE_FAIL", null));
		// GET_USERID_OK is handled like RESOLVE_OK: the SAC id goes to the server, which accepts
		// this first sign at that place.
		assertEquals(main.getString(R.string.signSuccess), signWith("GET_USERID_OK", "SAC002"));
		// A second sign at the same SAC id and an unknown SAC id both show the server's refusal
		// text unchanged.
		assertEquals("今天已在淮海路店签到过", signWith("RESOLVE_OK", "SAC002"));
		assertEquals("未知的签到地点", signWith("RESOLVE_OK", "SAC999"));
		// an answer without a state ends the search quietly
		find(R.id.signButton).performClick();
		// A reply with no RETURN_STATE extra only closes the dialog.
		main.sendBroadcast(new Intent("net.air_id.android.RESOLVE_EXP"));
		AppRun.settle();
		assertFalse(MyProgressDialog.isMyProgressDialogShowing());
		// the server cannot be reached: the sign fails visibly
		AppRun.stopServer();
		// With the server stopped, RESOLVE_OK ends in the general sign-failure toast.
		assertEquals(main.getString(R.string.signFail), signWith("RESOLVE_OK", "SAC002"));
	}

	@Test
	public void resolverCallsNameItsPackageAndScanOpensWithoutBlocking() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AirIdExpand air = new AirIdExpand(activity, "", "app", "pass");
		// startGetUserID starts the resolver service addressed to its package.
		air.startGetUserID();
		assertEquals("net.air_id.android.SAC_RESOLVE", shadowOf(activity).getNextStartedService().getPackage());
		// startMainApp asks first, and the positive button is then clicked.
		air.startMainApp();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Nothing has started at the current looper time. The SCAN activity appears only after
		// three more seconds, so it is posted with a delay rather than waited for on the main
		// thread.
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("net.air_id.android.SCAN", shadowOf(activity).getNextStartedActivity().getAction());
	}

	/**
	 * Fills the five form fields in the order the save checks them.
	 */
	private void fill(String person, String address, String post, String tel, String mail) {
		((EditText) find(R.id.ReceivePerson_Input)).setText(person);
		((EditText) find(R.id.ReceiveAddress_Input)).setText(address);
		((EditText) find(R.id.ReceivePostcode_Input)).setText(post);
		((EditText) find(R.id.ReceiveTel_Input)).setText(tel);
		((EditText) find(R.id.ReceiveEmail_Input)).setText(mail);
	}

	private String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	/** Taps save and returns the toast (after the server's reply when the form was sent). */
	private String save() throws Exception {
		ShadowToast.reset();
		// rightbutton is the save button in the head, which is outside body_view, hence
		// main.findViewById.
		main.findViewById(R.id.rightbutton).performClick();
		// When save only shows a tip, no progress dialog appears and the wait returns at once.
		waitDialog();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void editDefaultAddress() throws Exception {
		startAs("13800000001");
		open("收货地址");
		// The form is filled with this user's default address from the server.
		assertEquals("张三", text(R.id.ReceivePerson_Input));
		assertEquals("上海市南京东路100号", text(R.id.ReceiveAddress_Input));
		assertEquals("zhangsan@example.com", text(R.id.ReceiveEmail_Input));
		assertTrue(((CheckBox) find(R.id.defaultAddress)).isChecked());
		((EditText) find(R.id.ReceivePerson_Input)).setText("李四");
		main.findViewById(R.id.rightbutton).performClick();
		// MyProgressDialog shows the modifying text while the change is sent.
		assertEquals(main.getString(R.string.modAddressing), dialogText());
		waitDialog();
		assertEquals(main.getString(R.string.addressModSuccess), ShadowToast.getTextOfLatestToast());
		// After success the page is popped, so its fields are no longer under body_view.
		assertNull(find(R.id.ReceivePerson_Input));
		open("收货地址");
		// Reopening loads the address again and shows the saved name.
		assertEquals("李四", text(R.id.ReceivePerson_Input));
	}

	@Test
	public void addAddressChecksFieldsInOrder() throws Exception {
		startAs("13800000002");
		open("收货地址");
		// A user with no stored address gets an empty form.
		assertEquals("", text(R.id.ReceivePerson_Input));
		CheckBox def = (CheckBox) find(R.id.defaultAddress);
		// The first address must be the default, so the box is checked and cannot be changed.
		assertTrue(def.isChecked());
		assertFalse(def.isEnabled());
		String[] fields = { "王五", "北京市长安街1号", "100000", "13800000002", "a@b" };
		int[] tips = { R.string.receivePerson_Input, R.string.receiveAddress_Input, R.string.receivePostCode_Input,
				R.string.receiveTel_Input, R.string.receiveEmail_Input, R.string.receiveEmail_Input2 };
		// Round i fills the first i fields with valid values and the rest with a single space, so
		// save must name field i as the first failing one. A lone space therefore counts as empty.
		// In round 5 the first four fields are valid and "a@b" fails the second email check.
		for (int i = 0; i < tips.length; i++) {
			String[] v = new String[5];
			for (int j = 0; j < 5; j++) {
				v[j] = j < i ? fields[j] : " ";
			}
			fill(v[0], v[1], v[2], v[3], v[4]);
			assertEquals(main.getString(tips[i]), save());
		}
		// An email without "@" fails that same format check.
		fill("王五", "北京市长安街1号", "100000", "13800000002", "wang.com");
		assertEquals(main.getString(R.string.receiveEmail_Input2), save());
		fill("王五", "北京市长安街1号", "100000", "13800000002", "wang@b.cn");
		assertEquals(main.getString(R.string.addressAddSuccess), save());
		// Reads back what the server stored under style 62 for this user: one record with the
		// given name and default_flag 0.
		String stored = AppRun.post("<dns><mode>1.1</mode><style_id>62</style_id><id>111</id><tel>13800000002</tel></dns>");
		assertTrue(stored, stored.contains("<operation>mod</operation><count>1</count>")
				&& stored.contains("<person>王五</person>") && stored.contains("<default_flag>0</default_flag>"));
	}

	@Test
	public void addressRefusedByServer() throws Exception {
		startAs("13900000000");
		open("收货地址");
		fill("赵六", "广州市", "510000", "13900000000", "z@l.com");
		// The server refuses this number. The failure toast shows and the form keeps its input.
		assertEquals(main.getString(R.string.addressAddFail), save());
		assertEquals("赵六", text(R.id.ReceivePerson_Input));
		// the server cannot be reached: the failure is shown too
		AppRun.stopServer();
		// A request that cannot reach the server ends in the same failure toast.
		assertEquals(main.getString(R.string.addressAddFail), save());
	}
}
