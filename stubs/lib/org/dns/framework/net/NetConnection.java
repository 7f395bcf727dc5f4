/*
 * Stand-in for the dns framework's NetConnection: runs a NetTask over HTTP on a worker thread
 * (POST of getSendString() as UTF-8, or GET of getDownLoadImgUrl()), hands the reply bytes (null on
 * failure) to resultProcess there, then calls the listener on the main thread.
 */
package org.dns.framework.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.dns.framework.log.Debug;

public class NetConnection {

	private NetResultInterface listener = null;
	private NetTask task = null;
	private Handler handler = new Handler(Looper.getMainLooper());

	public NetConnection(NetResultInterface listener, NetTask task, Context context) {
		this.listener = listener;
		this.task = task;
	}

	public void execute(final String... urls) {
		new Thread(new Runnable() {
			public void run() {
				String img = task.getDownLoadImgUrl();
				byte[] data = null;
				try {
					data = img != null ? request(img, null) : request(urls.length > 0 ? urls[0] : task.getUrl(),
							task.getSendString());
				} catch (Exception e) {
					Debug.out("net error " + e);
				}
				task.resultProcess(data);
				handler.post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.NetResultInterface(task);
						}
					}
				});
			}
		}).start();
	}

	private static byte[] request(String url, String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(20000);
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream os = con.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
		}
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + con.getResponseCode());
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
		return bos.toByteArray();
	}
}
