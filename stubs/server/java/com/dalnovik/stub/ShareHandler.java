/*
 * Stand-in for the share APIs of Sina weibo, Tencent weibo and Renren, as the SDK stand-ins in
 * stubs/lib call them. Every request is a form-encoded POST; pictures come base64 in a form field.
 *   /sina/statuses/update.json   access_token (or header "Authorization: OAuth2 T"), status
 *   /sina/statuses/upload.json   the same plus pic
 *   /tencent/t/add               access_token, openid, content, ...;  /tencent/t/add_pic plus pic
 *   /renren/status/set           access_token, status;                /renren/photos/upload caption, upload
 * Rules, checked in this order:
 *   1. no token -> the platform's unknown-token error;
 *   2. expired token -> the platform's expired-token error. A token is expired when it starts with
 *      "expired", or when the part after its last '-' is a number of epoch seconds already past (the
 *      stand-in sign-ins issue "<platform>-<id>-<expiry epoch seconds>");
 *   3. a picture path whose picture is missing or not base64 -> parameter error;
 *   4. a non-empty text already posted with the same token on the same platform -> "repeated";
 *   5. otherwise success; the (platform, token, text) is remembered in memory.
 * Reply codes, as the app's parsers read them:
 *   Sina    {"error_code":21501|21315|21305|20019,"error":..,"request":..}, success {"id":N,"created_at":..}
 *   Tencent {"ret":3,"errcode":3} no token, {"ret":3,"errcode":4} expired, {"ret":1,"errcode":7} bad
 *           picture, {"ret":4,"errcode":13} repeated; success {"ret":0,"errcode":0,"msg":"ok","data":{..}}
 *   Renren  {"error_code":-4|-8|-1|303,"error_msg":..} (no token, expired = OAuth failure, bad
 *           parameter, repeated; the app's parser has no repeated case, so 303 shows as a plain
 *           failure); success {"result":1} for a status, {"pid":N} for a photo
 */
package com.dalnovik.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class ShareHandler {

	private static final int OK = 0, NO_TOKEN = 1, EXPIRED = 2, BAD_PIC = 3, REPEATED = 4;

	/** "platform\ntoken\ntext" of every accepted post. */
	private static final Set<String> seen = Collections.synchronizedSet(new HashSet<String>());
	private static final AtomicLong ids = new AtomicLong(1000);

	public static void register(HttpServer server) {
		server.createContext("/sina/", ShareHandler::sina);
		server.createContext("/tencent/", ShareHandler::tencent);
		server.createContext("/renren/", ShareHandler::renren);
	}

	private static void sina(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/sina/".length());
		boolean upload = path.equals("statuses/upload.json");
		if (!upload && !path.equals("statuses/update.json")) {
			reply(ex, 404, "");
			return;
		}
		Map<String, String> p = form(ex);
		String token = p.get("access_token");
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (isEmpty(token) && auth != null && auth.startsWith("OAuth2 ")) {
			token = auth.substring(7);
		}
		int code = check("sina", token, p.get("status"), upload ? p.get("pic") : null, upload);
		int[] errors = { 0, 21501, 21315, 21305, 20019 };
		String[] names = { "", "invalid_access_token", "expired_token", "miss required parameter (pic)",
				"repeated weibo text" };
		reply(ex, 200, code == OK ? "{\"id\":" + ids.incrementAndGet() + ",\"created_at\":\"" + new java.util.Date()
				+ "\"}" : "{\"error_code\":" + errors[code] + ",\"error\":\"" + names[code] + "\",\"request\":\"/" + path
				+ "\"}");
	}

	private static void tencent(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/tencent/".length());
		boolean pic = path.equals("t/add_pic");
		if (!pic && !path.equals("t/add")) {
			reply(ex, 404, "");
			return;
		}
		Map<String, String> p = form(ex);
		int code = check("tencent", p.get("access_token"), p.get("content"), p.get("pic"), pic);
		int[][] retErr = { { 0, 0 }, { 3, 3 }, { 3, 4 }, { 1, 7 }, { 4, 13 } };
		String[] msgs = { "ok", "invalid access token", "access token expired", "bad picture", "repeated content" };
		reply(ex, 200, "{\"ret\":" + retErr[code][0] + ",\"errcode\":" + retErr[code][1] + ",\"msg\":\"" + msgs[code]
				+ "\"" + (code == OK ? ",\"data\":{\"id\":\"" + ids.incrementAndGet() + "\",\"time\":"
						+ System.currentTimeMillis() / 1000 + "}" : "") + "}");
	}

	private static void renren(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/renren/".length());
		boolean photo = path.equals("photos/upload");
		if (!photo && !path.equals("status/set")) {
			reply(ex, 404, "");
			return;
		}
		Map<String, String> p = form(ex);
		int code = check("renren", p.get("access_token"), p.get(photo ? "caption" : "status"), p.get("upload"), photo);
		int[] errors = { 0, -4, -8, -1, 303 };
		String[] msgs = { "", "unknown access_token", "access_token expired", "bad photo", "repeated status" };
		reply(ex, 200, code != OK ? "{\"error_code\":" + errors[code] + ",\"error_msg\":\"" + msgs[code] + "\"}"
				: photo ? "{\"pid\":" + ids.incrementAndGet() + "}" : "{\"result\":1}");
	}

	/** Applies the rules at the top of this file; remembers an accepted text. */
	private static int check(String platform, String token, String text, String pic, boolean needPic) {
		if (isEmpty(token)) {
			return NO_TOKEN;
		}
		String expiry = token.substring(token.lastIndexOf('-') + 1);
		if (token.startsWith("expired") || (expiry.matches("\\d{1,18}")
				&& Long.parseLong(expiry) < System.currentTimeMillis() / 1000)) {
			return EXPIRED;
		}
		if (needPic) {
			try {
				if (isEmpty(pic) || Base64.getDecoder().decode(pic).length == 0) {
					return BAD_PIC;
				}
			} catch (IllegalArgumentException e) {
				return BAD_PIC;
			}
		}
		if (!isEmpty(text) && !seen.add(platform + "\n" + token + "\n" + text)) {
			return REPEATED;
		}
		return OK;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static void reply(HttpExchange ex, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
