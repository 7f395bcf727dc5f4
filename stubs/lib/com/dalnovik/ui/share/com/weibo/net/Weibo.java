/*
 * Stand-in for the Sina weibo SDK's Weibo: holds the app config and token, signs in through a plain
 * stand-in dialog, and sends API requests to SERVER (the stand-in server) on the calling thread.
 * Requests are form-encoded; a "pic" parameter names a file, sent as its base64 content.
 */
package com.dalnovik.ui.share.com.weibo.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.UUID;

public class Weibo {

	/** Base of the API urls; the stand-in server. */
	public static String SERVER = "http://127.0.0.1:18088/sina/";

	/** Lifetime in seconds of a token the stand-in sign-in issues. */
	static final long TOKEN_LIFETIME = 86400;

	private static Weibo instance = null;

	private String appKey = null;
	private String redirectUrl = null;
	private Token accessToken = null;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		// The stub ignores appSecret and keeps only the key, while the Sina SDK's Weibo stores
		// both the key and the secret.
		this.appKey = appKey;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setAccessToken(AccessToken token) {
		accessToken = token;
	}

	public Token getAccessToken() {
		return accessToken;
	}

	/**
	 * Sign-in stand-in: Allow issues a token "sina-<id>-<expiry in epoch seconds>" (the stand-in
	 * server reads the expiry from it) with expires_in; Cancel or Back gives onCancel.
	 */
	public void authorize(Activity activity, final WeiboDialogListener listener) {
		new AlertDialog.Builder(activity).setTitle("Sina sign-in (stand-in)")
				.setMessage("Allow app " + appKey + " (" + redirectUrl + ") to post to your Sina weibo?")
				.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						long expiry = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME;
						Bundle values = new Bundle();
						values.putString("access_token", "sina-"
								+ UUID.randomUUID().toString().replace("-", "") + "-" + expiry);
						values.putString("expires_in", String.valueOf(TOKEN_LIFETIME));
						listener.onComplete(values);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				}).show();
	}

	/** Sends params to url and returns the reply text; token, if any, goes in the Authorization header. */
	public String request(Context context, String url, WeiboParameters params, String httpMethod, Token token)
			throws WeiboException {
		try {
			StringBuilder form = new StringBuilder("source=" + URLEncoder.encode(String.valueOf(appKey), "UTF-8"));
			for (int i = 0; i < params.keys.size(); i++) {
				String key = params.keys.get(i);
				String value = params.values.get(i);
				if (key.equals("pic")) {
					// The Sina SDK uploads the picture as a multipart part. This stub instead puts
					// the file's base64 text into the form field, so the file is read whole into
					// memory.
					value = Base64.encodeToString(Files.readAllBytes(new File(value).toPath()), Base64.NO_WRAP);
				}
				form.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
			}
			boolean get = "GET".equals(httpMethod);
			HttpURLConnection con = (HttpURLConnection) new URL(get ? url + "?" + form : url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(20000);
			con.setRequestMethod(get ? "GET" : "POST");
			if (token != null) {
				con.setRequestProperty("Authorization", "OAuth2 " + token.getToken());
			}
			if (!get) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = con.getOutputStream();
				os.write(form.toString().getBytes("UTF-8"));
				os.close();
			}
			InputStream is = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			is.close();
			con.disconnect();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			throw new WeiboException(e.toString());
		}
	}
}
