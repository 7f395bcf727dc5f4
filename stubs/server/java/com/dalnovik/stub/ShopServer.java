/*
 * Stand-in for the shop's server and its message (IM) server: one JDK HTTP server on 127.0.0.1.
 * Every POST is a <dns><mode>M</mode>...</dns> request, dispatched by mode whatever the path; each
 * reply is computed from the files in stubs/server/data (content.xml, users/orders/feedback/
 * addresses .tsv) and from what earlier requests stored in memory (addresses, orders, sign-ins,
 * setup reports, IM sessions and queued messages). GET /img/NAME and /page/NAME serve the files
 * of data/img and data/page; anything else is 404. The share paths belong to ShareHandler.
 */
package com.dalnovik.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ShopServer {

	/** Category style ids and the base style whose content they share. */
	private static final Map<String, String> GROUP = new HashMap<String, String>();
	static {
		for (String s : "2028 2036 2044 2052".split(" ")) GROUP.put(s, "1010");
		for (String s : "2025 2033 2041 2049".split(" ")) GROUP.put(s, "1006");
		for (String s : "2027 2035 2043 2051".split(" ")) GROUP.put(s, "1008");
	}

	private final Path data;
	private final Element shop;
	/** tel, password, state (ok / locked) */
	private final List<String[]> users;
	/** order_num, tel, state (unpaid, paid, finished, cancelled, reviewed) */
	private final List<String[]> orders;
	/** tel, kind (comment / ask), text */
	private final List<String[]> feedback;
	/** address_id, user tel, person, address, post, tel, mail, area, default ("0" = default) */
	private final List<String[]> addresses;
	private int nextAddressId = 0;
	/** setup_time, versionCode, phone_type, system_version of every setup report */
	private final List<String> setups = new ArrayList<String>();
	/** "user \t place \t day" of every sign-in */
	private final Set<String> signs = new HashSet<String>();
	private final Set<String> imOnline = new HashSet<String>();
	/** IM user -> {content###time, img} waiting to be fetched */
	private final Map<String, List<String[]>> imQueue = new HashMap<String, List<String[]>>();

	private ShopServer(Path data) throws IOException {
		this.data = data;
		try {
			shop = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(data.resolve("content.xml").toFile()).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("content.xml: " + e.getMessage(), e);
		}
		users = tsv("users.tsv");
		orders = tsv("orders.tsv");
		feedback = tsv("feedback.tsv");
		addresses = tsv("addresses.tsv");
		for (String[] a : addresses) {
			nextAddressId = Math.max(nextAddressId, Integer.parseInt(a[0]));
		}
	}

	/** Starts a server with fresh state on 127.0.0.1:port; data from -Dshop.data or stubs/server/data. */
	public static HttpServer start(int port) throws IOException {
		ShopServer shop = new ShopServer(Paths.get(System.getProperty("shop.data", "stubs/server/data")));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", shop::handle);
		ShareHandler.register(server);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18088);
		System.out.println("ShopServer on http://127.0.0.1:" + (args.length > 0 ? args[0] : "18088"));
	}

	private void handle(HttpExchange ex) throws IOException {
		String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort();
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String type = "text/xml; charset=utf-8";
		byte[] body;
		if ("POST".equals(ex.getRequestMethod())) {
			String req = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><dns>" + reply(req, base) + "</dns>").getBytes(UTF_8);
		} else {
			String name = path.substring(path.lastIndexOf('/') + 1);
			String dir = path.startsWith("/img/") ? "img" : path.startsWith("/page/") ? "page" : null;
			Path file = dir == null || name.isEmpty() ? null : data.resolve(dir).resolve(name);
			if (file != null && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
				type = dir.equals("img") ? "image/png" : "text/html; charset=utf-8";
			} else {
				status = 404;
				type = "text/plain";
				body = ("no such file: " + path).getBytes(UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The content of the reply's dns element. Handlers run one at a time on the server thread. */
	private String reply(String req, String base) {
		String mode = field(req, "mode");
		switch (mode) {
		case "1.1":
			return style(field(req, "style_id"), field(req, "id"), field(req, "page"), field(req, "tel"), base);
		case "2.4":
			return login(field(req, "tel"), field(req, "password"));
		case "business_2.3":
			return myCenter(field(req, "user_id"), base);
		case "business_2.6":
			return orderAction(field(req, "user_id"), field(req, "order_num"), field(req, "order_state"));
		case "business_3.4":
			setups.add(field(req, "setup_time") + "\t" + field(req, "versionCode") + "\t"
					+ field(req, "phone_type") + "\t" + field(req, "system_version"));
			return el("result", "true");
		case "setup_count":
			return el("count", String.valueOf(setups.size()));
		case "business_3.8":
			return sign(field(req, "user_name"), field(req, "space_code"), field(req, "singn_time"));
		case "address":
			return address(req);
		case "im_login":
			if (!imUser(field(req, "user"))) {
				return el("result", "no");
			}
			imOnline.add(field(req, "user"));
			return el("result", "yes");
		case "im_fetch":
			return imFetch(field(req, "user"), base);
		case "im_leave":
			return el("result", imOnline.remove(field(req, "user")) ? "yes" : "no");
		case "im_push":
			return imPush(field(req, "user"), field(req, "content"), field(req, "img"));
		default:
			return fail("unknown mode: " + mode);
		}
	}

	// ---- 1.1 style content ----

	private String style(String styleId, String id, String page, String tel, String base) {
		StringBuilder sb = new StringBuilder();
		if (styleId.equals("0")) {
			Element menu = children(shop, "menu").get(0);
			sb.append(el("style_id", styleId)).append(el("longitude", menu.getAttribute("longitude")))
					.append(el("latitude", menu.getAttribute("latitude")));
			items(sb, children(menu, "item"), base);
			return sb.toString();
		}
		String group = GROUP.containsKey(styleId) ? GROUP.get(styleId) : styleId;
		if (group.equals("2017")) {
			return grid(styleId, id, page, base);
		}
		if (group.equals("62")) {
			return addressFlag(tel, id);
		}
		for (Element e : children(shop, null)) {
			String s = e.getAttribute("style");
			if (e.getAttribute("id").equals(id) && group.equals(GROUP.containsKey(s) ? GROUP.get(s) : s)) {
				if (e.getTagName().equals("list")) {
					items(sb, children(e, "item"), base);
				} else {
					attributes(sb, e, base);
				}
				return sb.toString();
			}
		}
		return fail("no content for style " + styleId + " id " + id);
	}

	/** Product grid: page 1 for an empty or non-numeric page; page_flag 1 when a next page exists. */
	private String grid(String styleId, String id, String page, String base) {
		for (Element g : children(shop, "grid")) {
			if (g.getAttribute("id").equals(id)) {
				List<Element> all = children(g, "item");
				int size = Integer.parseInt(g.getAttribute("page_size"));
				int p = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
				int from = Math.min(all.size(), (p - 1) * size);
				int to = Math.min(all.size(), from + size);
				StringBuilder sb = new StringBuilder();
				sb.append(el("page_flag", to < all.size() ? "1" : "0")).append(el("pid", id))
						.append(el("style_id", styleId));
				items(sb, all.subList(from, to), base);
				return sb.toString();
			}
		}
		return fail("no product grid " + id);
	}

	/**
	 * Address form: "mod" of the user's address whose id was asked for; from the menu (the id is
	 * no address of the user's) "mod" of the default address, else the first; "add" with none.
	 */
	private String addressFlag(String tel, String id) {
		List<String[]> mine = addressesOf(tel);
		String[] cur = null, def = mine.isEmpty() ? null : mine.get(0);
		for (String[] a : mine) {
			if (a[0].equals(id)) {
				cur = a;
			} else if (a[8].equals("0")) {
				def = a;
			}
		}
		cur = cur == null ? def : cur;
		StringBuilder sb = new StringBuilder();
		sb.append(el("operation", cur == null ? "add" : "mod")).append(el("count", String.valueOf(mine.size())));
		if (cur != null) {
			sb.append(el("address_id", cur[0])).append(el("person", cur[2])).append(el("address", cur[3]))
					.append(el("post", cur[4])).append(el("tel", cur[5])).append(el("mail", cur[6]))
					.append(el("default_flag", cur[8]));
		}
		return sb.toString();
	}

	// ---- account, orders, sign-in, addresses ----

	/** true: signed in; false: wrong password; 1: no such account; 3: account locked. */
	private String login(String tel, String password) {
		String[] u = user(tel);
		if (u == null) {
			return el("result", "1") + el("msg", "用户不存在");
		}
		if (!u[1].equals(password)) {
			return el("result", "false") + el("msg", "密码错误");
		}
		if (u[2].equals("locked")) {
			return el("result", "3") + el("msg", "帐号已被锁定");
		}
		return el("result", "true") + el("msg", "登录成功");
	}

	private String myCenter(String tel, String base) {
		int orderCount = 0, comments = 0, asks = 0;
		for (String[] o : orders) {
			if (o[1].equals(tel)) {
				orderCount++;
			}
		}
		for (String[] f : feedback) {
			if (f[0].equals(tel)) {
				if (f[1].equals("comment")) {
					comments++;
				} else if (f[1].equals("ask")) {
					asks++;
				}
			}
		}
		String url = children(shop, "mycenter").get(0).getAttribute("url");
		return el("order_count", String.valueOf(orderCount)) + el("comment_count", String.valueOf(comments))
				+ el("ask_count", String.valueOf(asks)) + el("url", value(url, base) + "?user=" + tel);
	}

	/** order_state cancel (unpaid -> cancelled), delete (cancelled/finished -> removed), review (finished -> reviewed, adds a comment). */
	private String orderAction(String tel, String num, String action) {
		String[] o = null;
		for (String[] r : orders) {
			if (r[0].equals(num) && r[1].equals(tel)) {
				o = r;
			}
		}
		if (o == null) {
			return fail("订单不存在");
		}
		if (action.equals("cancel") && o[2].equals("unpaid")) {
			o[2] = "cancelled";
		} else if (action.equals("delete") && (o[2].equals("cancelled") || o[2].equals("finished"))) {
			orders.remove(o);
		} else if (action.equals("review") && o[2].equals("finished")) {
			o[2] = "reviewed";
			feedback.add(new String[] { tel, "comment", "order " + num });
		} else {
			return fail("订单状态为" + o[2] + "，不能" + action);
		}
		return el("result", "true");
	}

	/** result true, or the reason as text. */
	private String sign(String tel, String spaceCode, String time) {
		if (user(tel) == null) {
			return el("result", "请先登录后再签到");
		}
		String place = null;
		for (Element p : children(shop, "place")) {
			if (p.getAttribute("code").equals(spaceCode)) {
				place = p.getAttribute("name");
			}
		}
		if (place == null) {
			return el("result", "未知的签到地点");
		}
		long ms = time.matches("\\d+") ? Long.parseLong(time) : System.currentTimeMillis();
		String day = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().toString();
		if (!signs.add(tel + "\t" + spaceCode + "\t" + day)) {
			return el("result", "今天已在" + place + "签到过");
		}
		return el("result", "true");
	}

	private String address(String req) {
		String tel = field(req, "user_tel");
		if (user(tel) == null) {
			return fail("用户不存在");
		}
		String op = field(req, "operation");
		String[] row = null;
		if (op.equals("add")) {
			row = new String[9];
			row[0] = String.valueOf(++nextAddressId);
			row[1] = tel;
			addresses.add(row);
		} else if (op.equals("mod")) {
			for (String[] a : addressesOf(tel)) {
				if (a[0].equals(field(req, "address_id"))) {
					row = a;
				}
			}
			if (row == null) {
				return fail("地址不存在");
			}
		} else {
			return fail("unknown operation: " + op);
		}
		String[] names = { "person", "address", "post", "tel", "mail", "area" };
		for (int i = 0; i < names.length; i++) {
			row[i + 2] = field(req, names[i]);
		}
		// The user's only address is always the default; a new default clears the old one.
		List<String[]> mine = addressesOf(tel);
		if (field(req, "default_flag").equals("0") || mine.size() == 1) {
			for (String[] a : mine) {
				a[8] = "";
			}
			row[8] = "0";
		} else {
			row[8] = "";
		}
		return el("result", "true");
	}

	// ---- IM ----

	private String imFetch(String user, String base) {
		StringBuilder sb = new StringBuilder();
		List<String[]> queued = imOnline.contains(user) ? imQueue.remove(user) : null;
		if (queued != null) {
			for (String[] m : queued) {
				// The IM server's image urls lack the scheme colon ("http//..."); the app restores it.
				sb.append("<message>").append(el("content", m[0]))
						.append(el("img", value(m[1], base).replaceFirst("^http:", "http")))
						.append("</message>");
			}
		}
		return sb.toString();
	}

	private String imPush(String user, String content, String img) {
		if (!imUser(user)) {
			return el("result", "no");
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		imQueue.computeIfAbsent(user, k -> new ArrayList<String[]>()).add(new String[] { content + "###" + now, img });
		return el("result", "yes");
	}

	/** An IM id is tel + infoId + appId, so it belongs to the account whose tel starts it. */
	private boolean imUser(String id) {
		for (String[] u : users) {
			if (!id.isEmpty() && id.startsWith(u[0])) {
				return true;
			}
		}
		return false;
	}

	// ---- helpers ----

	private String[] user(String tel) {
		for (String[] u : users) {
			if (u[0].equals(tel)) {
				return u;
			}
		}
		return null;
	}

	private List<String[]> addressesOf(String tel) {
		List<String[]> mine = new ArrayList<String[]>();
		for (String[] a : addresses) {
			if (a[1].equals(tel)) {
				mine.add(a);
			}
		}
		return mine;
	}

	private List<String[]> tsv(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(data.resolve(name), UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	/** Each element becomes <item> with one child per attribute. */
	private static void items(StringBuilder sb, List<Element> items, String base) {
		for (Element item : items) {
			sb.append("<item>");
			attributes(sb, item, base);
			sb.append("</item>");
		}
	}

	private static void attributes(StringBuilder sb, Element e, String base) {
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			String name = attrs.item(i).getNodeName();
			if (!name.equals("style") && !name.equals("id") || e.getTagName().equals("item")) {
				sb.append(el(name, value(attrs.item(i).getNodeValue(), base)));
			}
		}
	}

	/** Direct child elements, all of them when tag is null. */
	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** Paths served here ("/img/a.png") become full urls of this server. */
	private static String value(String v, String base) {
		return v != null && v.startsWith("/") ? base + v : v;
	}

	private static String field(String req, String tag) {
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(req);
		// Undoes the app's TextUtils.htmlEncode.
		return m.find() ? m.group(1).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&amp;", "&") : "";
	}

	private static String fail(String msg) {
		return el("result", "false") + el("msg", msg);
	}

	private static String el(String tag, String v) {
		String s = v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + tag + ">" + s + "</" + tag + ">";
	}
}
