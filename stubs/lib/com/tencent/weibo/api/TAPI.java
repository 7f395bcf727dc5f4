/*
 * Stand-in for the Tencent weibo SDK's TAPI: posts a weibo (t/add) or a weibo with a picture
 * (t/add_pic, the picture as base64) to SERVER, the stand-in server, on the calling thread, and
 * returns the reply text.
 */
package com.tencent.weibo.api;

import android.util.Base64;

import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.utils.QHttpClient;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

public class TAPI {

	/** Base of the API urls; the stand-in server. */
	public static String SERVER = "http://127.0.0.1:18088/tencent/";

	private final String oauthVersion;
	private final QHttpClient client = new QHttpClient();

	public TAPI(String oauthVersion) {
		this.oauthVersion = oauthVersion;
	}

	public String add(OAuthV2 oAuth, String format, String content, String clientip) throws Exception {
		return client.httpPost(SERVER + "t/add", form(oAuth, format, content, clientip));
	}

	public String addPic(OAuthV2 oAuth, String format, String content, String clientip, String picpath)
			throws Exception {
		// The Tencent SDK posts the picture as a multipart file part. This stub instead sends its
		// base64 text as a form field.
		String pic = Base64.encodeToString(Files.readAllBytes(new File(picpath).toPath()), Base64.NO_WRAP);
		return client.httpPost(SERVER + "t/add_pic", form(oAuth, format, content, clientip) + "&pic="
				+ URLEncoder.encode(pic, "UTF-8"));
	}

	public void shutdownConnection() {
		client.shutdownConnection();
	}

	private String form(OAuthV2 oAuth, String format, String content, String clientip) throws Exception {
		String[] kv = { "oauth_consumer_key", oAuth.getClientId(), "access_token", oAuth.getAccessToken(),
				"openid", oAuth.getOpenid(), "oauth_version", oauthVersion, "scope", "all", "format", format,
				"content", content, "clientip", clientip };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i == 0 ? "" : "&").append(kv[i]).append('=')
					.append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
		}
		return sb.toString();
	}
}
