/*
 * Test support that starts the local shop server with fresh static app state, launches the app the
 * way its launcher does, and waits on the main looper while worker threads deliver replies.
 * startServer resets every static field that would otherwise carry state from one test into the
 * next in the same JVM. idleUntil is the base waiting loop: settle, loadingToNext and the tests'
 * own waits all use it. texts and describe flatten visible views into strings for assertions and
 * failure messages.
 */
package com.dalnovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.stub.ShopServer;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.ui.LoadingActivity;
import com.dalnovik.ui.MainActivity;
import com.dalnovik.ui.view.bodyview.BodyInfo_MyCenter;
import com.dalnovik.ui.view.tagview.TagButtonGroup;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app from its start against the shop server stand-in, as the start command and tests do. */
public class AppRun {

	/**
	 * Tests build URLs from this port, so the app's configured server address has to point at the
	 * same one.
	 */
	public static final int PORT = 18088;
	private static HttpServer server;

	/** Fresh server state, and the app's static state as a new process has it, for each test or run. */
	public static void startServer() throws Exception {
		// A server left running would still hold the port, so it is stopped before a new one binds
		// it.
		stopServer();
		server = ShopServer.start(PORT);
		// These static fields survive between tests in one JVM, so each is set to the value a
		// freshly started process would have.
		GlobalAttribute.isLoginSuccess = false;
		GlobalAttribute.tel = null;
		GlobalAttribute.msg = null;
		GlobalAttribute.isReadMsg = true;
		GlobalAttribute.messages.clear();
		BodyInfo_MyCenter.msgTotalNum = null;
		BodyInfo_MyCenter.msgNewNum = null;
		TagButtonGroup.currentTagButton = 0;
		// The field is private, so it is cleared by reflection, which makes the next progress
		// dialog a new one.
		ReflectionHelpers.setStaticField(MyProgressDialog.class, "myProgressDialog", null);
		// Robolectric's MediaPlayer plays only sources it was told about: give every source 200 ms.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	public static void stopServer() {
		if (server != null) {
			// Stopping with a delay of 0 releases the port at once for the next test.
			server.stop(0);
			server = null;
		}
	}

	/** A rule that runs startServer before each test and stopServer after it. */
	public static TestRule server() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				startServer();
			}

			@Override
			protected void after() {
				stopServer();
			}
		};
	}

	/** Runs main-thread work, including replies posted by worker threads, until done holds. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// The wait is capped at 10 seconds. The condition is always checked at least once, even
		// when the deadline has already passed.
		long end = System.currentTimeMillis() + 10000;
		do {
			// Idling runs everything queued on the main looper, including messages that worker
			// threads posted since the last pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			// The pause gives worker threads time to finish requests and post their results.
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out waiting");
	}

	/** Lets main-thread work and pending network replies settle for a moment. */
	public static void settle() throws Exception {
		long end = System.currentTimeMillis() + 600;
		// The condition only becomes true once 600 ms of wall time have passed, so the loop keeps
		// idling the looper and sleeping until then.
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** Launches LoadingActivity, lets the loading delay pass and returns the started activity's intent. */
	public static Intent loadingToNext(LoadingActivity loading) throws Exception {
		// Advances the looper clock by one second so the loading screen's delayed start runs.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
		// peekNextStartedActivity above leaves the intent in place, and getNextStartedActivity
		// takes it.
		return shadowOf(loading).getNextStartedActivity();
	}

	/** The program's start: LoadingActivity, the menu request, then MainActivity. */
	public static MainActivity start() throws Exception {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// MainActivity is built from the intent LoadingActivity sent, so it sees the same extras
		// as in a real launch.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, loadingToNext(loading))
				.setup().get();
		settle();
		return main;
	}

	/** Posts one request to the stand-in server, as a run that plays another party does. */
	public static String post(String xml) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/shop")
				.openConnection();
		con.setDoOutput(true);
		try (OutputStream os = con.getOutputStream()) {
			os.write(xml.getBytes("UTF-8"));
		}
		// Reads the whole reply body as UTF-8, the same encoding the request was written in.
		return new String(con.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Every shown text of a view tree, in order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString().trim();
	}

	private static void collect(View view, StringBuilder sb) {
		// A view that is not visible hides its whole subtree, so none of its children's texts are
		// collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Each text ends with " | ". After the final trim a row reads like "a | b |", which is
			// the form the tests compare against.
			sb.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** What the screen shows: head, body, tabs, an open dialog and the latest toast. */
	public static String describe(Activity activity) {
		StringBuilder sb = new StringBuilder();
		sb.append("head: ").append(texts(activity.findViewById(R.id.head_view))).append('\n');
		sb.append("body: ").append(texts(activity.findViewById(R.id.body_view))).append('\n');
		sb.append("tabs: ").append(texts(activity.findViewById(R.id.bottom_view))).append('\n');
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog that is still showing is described, because the latest dialog may already
		// be closed.
		if (dialog != null && dialog.isShowing()) {
			sb.append("dialog: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return sb.toString();
	}
}
