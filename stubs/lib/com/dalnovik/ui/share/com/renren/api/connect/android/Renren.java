/*
 * Stand-in for the Renren Connect SDK's Renren: signs in through a plain stand-in dialog, keeps the
 * session in its own preferences, and posts statuses and photos (form-encoded, the photo as base64)
 * to SERVER, the stand-in server, on the calling thread. A reply {"error_code":N,"error_msg":..}
 * becomes RenrenException(N).
 */
package com.dalnovik.ui.share.com.renren.api.connect.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.dalnovik.ui.share.com.renren.api.connect.android.exception.RenrenException;
import com.dalnovik.ui.share.com.renren.api.connect.android.status.StatusSetRequestParam;
import com.dalnovik.ui.share.com.renren.api.connect.android.status.StatusSetResponseBean;
import com.dalnovik.ui.share.com.renren.api.connect.android.view.RenrenAuthListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.UUID;

public class Renren {

	/** Base of the API urls; the stand-in server. */
	public static String SERVER = "http://127.0.0.1:18088/renren/";

	/** Lifetime in seconds of a session the stand-in sign-in issues. */
	static final long TOKEN_LIFETIME = 2592000;

	private static final String PREFS = "renren_sdk_session";

	private final String apiKey;
	private final String appId;
	private String accessToken = null;
	private String sessionKey = null;
	private String sessionSecret = null;
	private long expireTime = 0;

	public Renren(String apiKey, String secret, String appId, Context context) {
		this.apiKey = apiKey;
		this.appId = appId;
	}

	/** Restores the session saved by an earlier sign-in. */
	public void init(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		accessToken = sp.getString("access_token", null);
		sessionKey = sp.getString("session_key", null);
		sessionSecret = sp.getString("session_secret", null);
		expireTime = sp.getLong("expire_time", 0);
	}

	/**
	 * Sign-in stand-in: Allow issues a token "renren-<id>-<expiry in epoch seconds>" (the stand-in
	 * server reads the expiry from it) plus a session key and secret; Deny gives onCancelAuth, Back
	 * gives onCancelLogin.
	 */
	public void authorize(final Activity activity, final RenrenAuthListener listener) {
		// In this stub a local AlertDialog makes up the token, session key and secret with no
		// server round trip, whereas the SDK signs in through Renren's OAuth web page and receives
		// the token from Renren.
		new AlertDialog.Builder(activity).setTitle("Renren sign-in (stand-in)")
				.setMessage("Allow app " + appId + " to post to your Renren page?")
				.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						long expiry = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME;
						accessToken = "renren-" + UUID.randomUUID().toString().replace("-", "") + "-" + expiry;
						sessionKey = UUID.randomUUID().toString();
						sessionSecret = UUID.randomUUID().toString();
						expireTime = expiry * 1000;
						activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
								.putString("access_token", accessToken).putString("session_key", sessionKey)
								.putString("session_secret", sessionSecret).putLong("expire_time", expireTime)
								.commit();
						Bundle values = new Bundle();
						values.putString("access_token", accessToken);
						values.putString("expires_in", String.valueOf(TOKEN_LIFETIME));
						listener.onComplete(values);
					}
				}).setNegativeButton("Deny", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Bundle values = new Bundle();
						values.putString("error", "access_denied");
						listener.onCancelAuth(values);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						listener.onCancelLogin();
					}
				}).show();
	}

	public void logout(Context context) {
		accessToken = null;
		sessionKey = null;
		sessionSecret = null;
		expireTime = 0;
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public boolean isAccessTokenValid() {
		return accessToken != null && System.currentTimeMillis() < expireTime;
	}

	public boolean isSessionKeyValid() {
		return sessionKey != null && sessionSecret != null && System.currentTimeMillis() < expireTime;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getSecret() {
		return sessionSecret;
	}

	public StatusSetResponseBean publishStatus(StatusSetRequestParam param) throws RenrenException {
		return new StatusSetResponseBean(post("status/set", "status", param.getStatus()).optInt("result"));
	}

	/** Uploads the photo with its caption and tells the outcome in a toast. */
	public void publishPhoto(final Activity activity, File file, String caption) {
		String text;
		try {
			String pic = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
			text = "Renren photo posted, id " + post("photos/upload", "caption", caption, "upload", pic).optLong("pid");
		} catch (RenrenException e) {
			text = "Renren photo failed: " + e.getErrorCode() + " " + e.getMessage();
		} catch (Exception e) {
			text = "Renren photo failed: " + e;
		}
		final String msg = text;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** POSTs access_token, api_key and the key/value pairs; network failures are RuntimeExceptions. */
	private JSONObject post(String method, String... keyValues) throws RenrenException {
		JSONObject reply;
		try {
			// This stub sends no method, version or signature fields and instead posts to SERVER
			// plus a path such as status/set, whereas Renren's REST API takes method names like
			// status.set at one endpoint and expects a signature built with the app secret.
			StringBuilder form = new StringBuilder("format=JSON&access_token="
					+ URLEncoder.encode(accessToken == null ? "" : accessToken, "UTF-8") + "&api_key="
					+ URLEncoder.encode(String.valueOf(apiKey), "UTF-8"));
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				form.append('&').append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1] == null ? "" : keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(SERVER + method).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(20000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = con.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			InputStream is = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			is.close();
			con.disconnect();
			reply = new JSONObject(bos.toString("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (reply.has("error_code")) {
			throw new RenrenException(reply.optInt("error_code"), reply.optString("error_msg"));
		}
		return reply;
	}
}
