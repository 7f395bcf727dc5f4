/* Stand-in for the Tencent weibo SDK's OAuthV2Client: owns the shared HTTP client of the OAuth steps. */
package com.tencent.weibo.oauthv2;

import com.tencent.weibo.utils.QHttpClient;

public class OAuthV2Client {

	private static QHttpClient client = null;

	public static synchronized QHttpClient getQHttpClient() {
		if (client == null) {
			client = new QHttpClient();
		}
		return client;
	}
}
