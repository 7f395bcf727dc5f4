/*
 * Polls a message server over XML. LoginIn sends im_login, and a result of "yes" in any letter
 * case marks the session online and starts fetching. Each handled reply posts the next fetch on
 * the main-thread handler, so the interval is FETCH_TIME plus the round trip. leaveIM clears the
 * online flag and removes any queued fetch before it sends im_leave. The user name saved by
 * LoginIn is placed in every later request.
 */
package com.dalnovik.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalnovik.tool.GlobalAttribute;

import java.io.IOException;
import java.util.Vector;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.net.NetConnection;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 即时消息：登录消息服务器后，每隔FETCH_TIME取一次新消息，直到leaveIM
 */
public class InstantMessage {

	/**
	 * Milliseconds between handling a reply and sending the next fetch.
	 */
	private static final int FETCH_TIME = 3000;

	private GetMessageInfo listener = null;
	private String user = null;
	/**
	 * Set only from a login reply; leaveIM clears it, and so does a login that fails.
	 */
	private boolean isOnline = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Checks isOnline again when it runs, so once the session has ended nothing is sent even if a
	 * post was still queued.
	 */
	private Runnable fetch = new Runnable() {
		public void run() {
			if (isOnline) {
				send("im_fetch", "");
			}
		}
	};

	public InstantMessage(GetMessageInfo listener) {
		this.listener = listener;
	}

	public void LoginIn(String user, String password) {
		// Saved first because send puts it into this request and every later fetch and leave
		// request.
		this.user = user;
		send("im_login", "<password>" + TextUtils.htmlEncode(password) + "</password>");
	}

	public void leaveIM() {
		// The flag is cleared before the request goes out, so a fetch reply still in flight sees
		// the session offline and posts no further fetch.
		isOnline = false;
		handler.removeCallbacks(fetch);
		send("im_leave", "");
	}

	/**
	 * Wraps the mode, the escaped user and body in a dns envelope. body is inserted without
	 * escaping, so callers must escape their own values, as LoginIn does with the password.
	 */
	private void send(final String mode, String body) {
		final String sendString = "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns><mode>" + mode
				+ "</mode><user>" + TextUtils.htmlEncode(user) + "</user>" + body + "</dns>";
		NetTask task = new NetTask(mode, GlobalAttribute.url, new NetResultInterface() {
			public void NetResultInterface(NetTask netTask) {
				handleReply(mode, (Reply) netTask.getResult());
			}
		}) {
			private Reply reply = null;

			public String getSendString() {
				return sendString;
			}

			public String getDownLoadImgUrl() {
				return null;
			}

			// Any parse exception, or an entity that is not a Reply, leaves reply null, and
			// handleReply receives that null.
			public Object resultProcess(byte[] bytes) {
				try {
					BaseEntity entity = new ReplyParser().parser(new String(bytes, "UTF-8"));
					reply = entity instanceof Reply ? (Reply) entity : null;
				} catch (Exception e) {
					reply = null;
				}
				return reply;
			}

			public Object getResult() {
				return reply;
			}
		};
		new NetConnection(task.getListener(), task, null).execute(GlobalAttribute.url);
	}

	/**
	 * Login example: a result of "YES" sets isOnline true, while a null reply passes null to the
	 * listener and leaves the session offline. A fetch reaches the listener only while online,
	 * with a parsed reply that holds at least one message, so empty polls are silent.
	 */
	private void handleReply(String mode, Reply reply) {
		if ("im_login".equals(mode)) {
			String result = reply == null ? null : reply.result;
			isOnline = "yes".equalsIgnoreCase(result);
			listener.getMessageInfo_Login(result);
		} else if ("im_fetch".equals(mode) && isOnline && reply != null
				&& !reply.messages.isEmpty()) {
			listener.getMessageInfo_GetMessage(reply.messages);
		}
		// Polling continues after a failed or empty fetch, because only being offline or a leave
		// reply stops the chain.
		if (isOnline && !"im_leave".equals(mode)) {
			handler.postDelayed(fetch, FETCH_TIME);
		}
	}

	/** 消息服务器的返回：result，以及每条message的{content, img} */
	private static class Reply extends BaseEntity {
		private static final long serialVersionUID = 1L;
		String result = null;
		Vector<String[]> messages = new Vector<String[]>();
	}

	private static class ReplyParser extends AbstractBaseParser {

		/**
		 * Each message start tag adds a new array to the list at once, and later content or img
		 * tags fill the newest one. Tags that come before any message are skipped, and a repeated
		 * result overwrites the earlier one.
		 */
		public BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException, IOException {
			Reply reply = new Reply();
			String[] message = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if ("result".equals(tag)) {
						reply.result = parser.nextText();
					} else if ("message".equals(tag)) {
						message = new String[] { "", "" };
						reply.messages.add(message);
					} else if ("content".equals(tag) && message != null) {
						message[0] = parser.nextText();
					} else if ("img".equals(tag) && message != null) {
						message[1] = parser.nextText();
					}
				}
				eventType = parser.next();
			}
			return reply;
		}

		public String getBackTestXML() {
			return null;
		}

		public String getSendXML() {
			return null;
		}
	}
}
