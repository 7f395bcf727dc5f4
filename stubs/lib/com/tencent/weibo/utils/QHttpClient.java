/* Stand-in for the Tencent weibo SDK's QHttpClient: form POSTs over one connection at a time. */
package com.tencent.weibo.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class QHttpClient {

	private HttpURLConnection con = null;

	/** POSTs the form-encoded body to url and returns the reply text. */
	public String httpPost(String url, String form) throws Exception {
		con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(20000);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = con.getOutputStream();
		os.write(form.getBytes("UTF-8"));
		os.close();
		InputStream is = con.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toString("UTF-8");
	}

	/** Releases the connection of the last request. */
	public void shutdownConnection() {
		if (con != null) {
			con.disconnect();
			con = null;
		}
	}
}
