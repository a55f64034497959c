/*
 * A stand-in for the game's server, not the real one. It is a small local HTTP server for the
 * SDK's Robolectric tests and the example launcher. It keeps everything in memory only: per-app
 * settings (products, billing key, fan page, notice, promotions, gifts), accounts, one guest per
 * device, invite counts, claimed gifts and orders. Every reply is computed from the request and
 * that state.
 */
package com.ixsatix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

	/** What the server knows about one app; tests and the launcher fill the fields in. */
	public static class App {
		public String iabKey;
		public LinkedHashMap<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
		public String fanPage;
		public boolean notice;
		public int promotions;
		public LinkedHashMap<String, Integer> gifts = new LinkedHashMap<String, Integer>();
	}

	static class User {
		String id, name, password, email, token;
		boolean bound;
	}

	static class Order {
		String id;
		long time;
	}

	private static final Pattern IMG = Pattern.compile("/img/([hv])/(\\d+)\\.png");

	private final HttpServer server;
	private final ExecutorService pool;
	private final Map<String, App> apps = new HashMap<String, App>();
	private final Map<String, User> byName = new HashMap<String, User>();
	private final Map<String, User> byId = new HashMap<String, User>();
	private final Map<String, User> guests = new HashMap<String, User>();
	private final Map<String, Integer> invites = new HashMap<String, Integer>();
	private final Set<String> claims = new HashSet<String>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private int userSeq = 10000, guestSeq = 0, orderSeq = 500000;

	private GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "game-server-stub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public static GameServer start() {
		try {
			return new GameServer();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public synchronized App app(String appId) {
		String key = appId == null ? "" : appId;
		App app = apps.get(key);
		if (app == null) {
			app = new App();
			apps.put(key, app);
		}
		return app;
	}

	public synchronized void addUser(String username, String password, String email) {
		newUser(username, md5(password), email, null);
	}

	public synchronized void setInvites(String userId, int n) {
		invites.put(userId, n);
	}

	private User newUser(String name, String md5Password, String email, String id) {
		User u = new User();
		u.id = id != null ? id : String.valueOf(++userSeq);
		u.name = name;
		u.password = md5Password;
		u.email = blank(email) ? null : email.trim();
		u.token = token();
		byName.put(name, u);
		byId.put(u.id, u);
		return u;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			boolean post = "POST".equals(ex.getRequestMethod());
			boolean any = path.startsWith("/img/") || path.startsWith("/page/");
			if (!post && !any) {
				send(ex, 405, "text/plain", bytes("method not allowed"));
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			synchronized (this) {
				route(ex, path, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", bytes(String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, String path, byte[] raw) throws Exception {
		String appId = ex.getRequestHeaders().getFirst("TG_APP_ID");
		String device = ex.getRequestHeaders().getFirst("TG_DEVICE_ID");
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		if (path.startsWith("/img/")) {
			image(ex, path);
			return;
		}
		if (path.startsWith("/page/")) {
			send(ex, 200, "text/html; charset=utf-8", bytes(page("Page " + path,
					"<h1>" + esc(path) + "</h1><p>" + esc(q.toString()) + "</p>")));
			return;
		}
		JSONObject in = body(raw);
		switch (path) {
		case "/sdk/common/v3/details":
			json(ex, details(app(appId)));
			return;
		case "/sdk/notice/v3/notice":
			json(ex, notice(appId));
			return;
		case "/sdk/user/v3/guest":
			json(ex, guest(device));
			return;
		case "/sdk/user/v3/login":
			json(ex, login(in));
			return;
		case "/sdk/user/v3/bindAccountWithEmail":
		case "/sdk/user/v3/register":
			json(ex, bind(in));
			return;
		case "/sdk/user/v3/forgot":
			json(ex, forgot(in));
			return;
		case "/api/user/getUserCenter":
			html(ex, center(q));
			return;
		case "/api/user/facebookInvite":
			html(ex, invite(q));
			return;
		case "/api/user/facebookGift":
			html(ex, gift(q, appId));
			return;
		case "/api/user/userFeedback":
			html(ex, feedback(q));
			return;
		case "/api/pay/getConfirmPage":
			html(ex, confirmPage(in, appId));
			return;
		case "/sdk/single/createOrder":
			json(ex, reply("0").put("data", new JSONObject().put("orderId", newOrder().id)));
			return;
		case "/sdk/single/verifyGoogleOrder":
			json(ex, inquiry(in.optString("orderId")));
			return;
		case "/pay/web/alipayInquery":
			json(ex, inquiry(in.optString("alipId")));
			return;
		case "/pay/web/codapayInquery":
			json(ex, inquiry(in.optString("txnId")));
			return;
		default:
			send(ex, 404, "text/plain", bytes("not found: " + path));
		}
	}

	private JSONObject details(App app) throws JSONException {
		JSONObject products = new JSONObject();
		for (Map.Entry<String, JSONObject> e : app.products.entrySet()) {
			products.put(e.getKey(), e.getValue());
		}
		JSONObject r = reply("0").put("productInfo", products);
		if (app.iabKey != null) {
			r.put("kbaipg", app.iabKey);
			r.put("ibaipg", String.join("--", app.products.keySet()));
		}
		if (app.fanPage != null) {
			r.put("fbFunPage", app.fanPage);
		}
		return r;
	}

	private JSONObject notice(String appId) throws Exception {
		App app = app(appId);
		JSONObject r = reply("0");
		if (app.notice) {
			r.put("notice", url() + "/page/notice?appId=" + enc(appId));
		}
		JSONArray promos = new JSONArray();
		for (int i = 1; i <= app.promotions; i++) {
			promos.put(new JSONObject()
					.put("across_url", url() + "/img/h/" + i + ".png")
					.put("vertical_url", url() + "/img/v/" + i + ".png")
					.put("download_url", url() + "/page/promotion/" + i + "?appId=" + enc(appId)));
		}
		return r.put("promotion", promos);
	}

	private JSONObject guest(String device) throws JSONException {
		String key = device == null ? "" : device;
		User g = guests.get(key);
		if (g == null) {
			String name;
			do {
				name = "guest" + (++guestSeq);
			} while (byName.containsKey(name));
			g = newUser(name, null, null, null);
			guests.put(key, g);
		}
		return reply("0").put("username", g.name).put("user_id", g.id).put("access_token", g.token)
				.put("platformType", g.bound ? "guideandroid,android" : "guideandroid");
	}

	private JSONObject login(JSONObject in) throws JSONException {
		User u = byName.get(in.optString("username"));
		if (u == null) {
			return reply("1005");
		}
		if (u.password == null || !u.password.equals(in.optString("password"))) {
			return reply("1003");
		}
		u.token = token();
		return reply("0").put("username", u.name).put("user_id", u.id).put("access_token", u.token);
	}

	private JSONObject bind(JSONObject in) throws JSONException {
		String name = in.optString("username");
		if (blank(name) || byName.containsKey(name)) {
			return reply("1004");
		}
		// A register has no guest; a bind's account takes over the guest's user_id, so the player
		// keeps the same id.
		User guest = byId.get(in.optString("userId"));
		boolean isGuest = guest != null && guests.containsValue(guest);
		User u = newUser(name, in.optString("password"), in.optString("email"), isGuest ? guest.id : null);
		if (isGuest) {
			guest.bound = true;
		}
		return reply("0").put("user_id", u.id);
	}

	private JSONObject forgot(JSONObject in) throws JSONException {
		User u = byName.get(in.optString("username"));
		if (u == null) {
			return reply("1005");
		}
		if (u.email == null) {
			return reply("1006");
		}
		return reply(u.email.equalsIgnoreCase(in.optString("email").trim()) ? "0" : "1001");
	}

	private String center(Map<String, String> q) throws Exception {
		String userId = q.get("userId");
		User u = userId == null ? null : byId.get(userId);
		String who = u == null ? "<p>No user signed in.</p>"
				: "<p>User: " + esc(u.name) + " (id " + esc(u.id) + ")</p>";
		String help = url() + "/page/help?userId=" + enc(userId == null ? "" : userId);
		return page("User center", "<h1>User center</h1>" + who
				+ link("http://twgmp/?action=showinvite", "Invite friends")
				+ link("http://twgmp/?action=showgift", "Gifts")
				+ link("http://twgmp/?action=showfeedback", "Feedback")
				+ link("http://twgmp/?action=openurl&urlStr=" + enc(help), "Help")
				+ link("http://twgmp/?action=tglogout", "Log out")
				+ link("http://twgmp/?reload", "Reload")
				+ link("http://twgmp/?close", "Close"));
	}

	private String invite(Map<String, String> q) {
		String userId = q.get("userId");
		Integer n = invites.get(userId);
		return page("Invite", "<h1>Invite friends</h1><p>User: " + esc(userId) + "</p><p>Invites: "
				+ (n == null ? 0 : n) + "</p><p>Server: " + esc(q.get("serverCode")) + "</p>"
				+ link("http://twgmp/?reload", "Back") + link("http://twgmp/?close", "Close"));
	}

	private String gift(Map<String, String> q, String headerAppId) throws Exception {
		String userId = q.get("userId");
		App app = app(q.containsKey("appId") ? q.get("appId") : headerAppId);
		Integer have = invites.get(userId);
		int n = have == null ? 0 : have;
		StringBuilder sb = new StringBuilder("<h1>Gifts</h1><p>Invites: " + n + "</p><p>Server: "
				+ esc(q.get("serverCode")) + "</p>");
		for (Map.Entry<String, Integer> g : app.gifts.entrySet()) {
			String claim = userId + "/" + g.getKey();
			String code;
			if (claims.contains(claim)) {
				code = "202";
			} else if (n < g.getValue()) {
				code = "201";
			} else {
				code = "0";
				claims.add(claim);
			}
			sb.append(link("http://twgmp/?action=getgift&giftId=" + enc(g.getKey()) + "&code=" + code,
					"Gift " + g.getKey() + " (needs " + g.getValue() + " invites)"));
		}
		sb.append(link("http://twgmp/?reload", "Back")).append(link("http://twgmp/?close", "Close"));
		return page("Gifts", sb.toString());
	}

	private String feedback(Map<String, String> q) {
		StringBuilder sb = new StringBuilder("<h1>Feedback</h1><ul>");
		String[] keys = {"userId", "appId", "serverCode", "serverName", "roleId", "roleName", "gameName",
				"gameVersion"};
		for (String k : keys) {
			sb.append("<li>").append(k).append(": ").append(esc(q.get(k))).append("</li>");
		}
		sb.append("</ul>").append(link("http://twgmp/?reload", "Back")).append(link("http://twgmp/?close", "Close"));
		return page("Feedback", sb.toString());
	}

	private String confirmPage(JSONObject in, String headerAppId) throws Exception {
		String appId = in.optString("appId", headerAppId);
		Order o = newOrder();
		String code = app(appId).products.containsKey(in.optString("productId")) ? "0" : "1";
		String id = enc(o.id);
		String nonce = md5(o.id).substring(0, 16);
		String stamp = String.valueOf(o.time / 1000);
		String prepay = "wx" + o.id;
		String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepay
				+ "&timestamp=" + stamp).toUpperCase();
		return page("Payment", "<h1>Payment</h1><p>Order " + esc(o.id) + ": "
				+ esc(in.optString("productDesc")) + " x " + esc(in.optString("productNum")) + ", "
				+ esc(in.optString("dealPrice")) + " " + esc(in.optString("currency")) + "</p>"
				+ link("http://twgmp/?action=alipay&code=" + code + "&data=" + id, "Alipay")
				+ link("http://twgmp/?action=mol&code=" + code + "&data=" + id, "MOL")
				+ link("http://twgmp/?action=miao&code=" + code + "&data=" + id, "Miao")
				+ link("http://twgmp/?action=googleiab&orderId=" + id + "&appId=" + enc(appId)
						+ "&userId=" + enc(in.optString("userId")) + "&productId=" + enc(in.optString("productId"))
						+ "&productNum=" + enc(in.optString("productNum")) + "&dealPrice="
						+ enc(in.optString("dealPrice")) + "&extInfo=" + enc(in.optString("extInfo")), "Google Play")
				+ link("http://twgmp/?action=notenough", "Not enough balance")
				+ link("http://twgmp/?action=weixinapp&orderId=" + id + "&appid=" + enc(appId) + "&prepayid="
						+ enc(prepay) + "&noncestr=" + nonce + "&timestamp=" + stamp + "&package="
						+ enc("Sign=WXPay") + "&sign=" + sign, "WeChat")
				+ link("http://mclient.alipay.com/pay?out_trade_no=" + id, "Alipay web")
				+ link("https://sandbox.codapayments.com/airtime/complete?TxnId=" + id, "Codapay")
				+ link("http://twgmp/?close", "Close"));
	}

	private Order newOrder() {
		Order o = new Order();
		o.id = "TG" + (++orderSeq);
		o.time = System.currentTimeMillis();
		orders.put(o.id, o);
		return o;
	}

	private JSONObject inquiry(String orderId) throws JSONException {
		Order o = orders.get(orderId);
		if (o == null) {
			return reply("1");
		}
		return reply("0").put("data", o.id);
	}

	private void image(HttpExchange ex, String path) throws IOException {
		Matcher m = IMG.matcher(path);
		if (!m.matches()) {
			send(ex, 404, "text/plain", bytes("not found: " + path));
			return;
		}
		boolean across = "h".equals(m.group(1));
		int n = Integer.parseInt(m.group(2));
		int w = across ? 40 : 30, h = across ? 30 : 40;
		int rgb = ((n * 70) % 256) << 16 | ((across ? 160 : 60) << 8) | ((255 - n * 40 % 256) & 0xff);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	private static JSONObject reply(String code) throws JSONException {
		return new JSONObject().put("code", code);
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body>" + body + "</body></html>";
	}

	// Hrefs keep a plain "&" between parameters, as the SDK reads the link text as a query string.
	private static String link(String href, String text) {
		return "<p><a href=\"" + href + "\">" + esc(text) + "</a></p>";
	}

	private static void json(HttpExchange ex, JSONObject o) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", bytes(o.toString()));
	}

	private static void html(HttpExchange ex, String s) throws IOException {
		send(ex, 200, "text/html; charset=utf-8", bytes(s));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	// The SDK sends the JSON text URL-encoded; a plain JSON body is accepted as well.
	private static JSONObject body(byte[] raw) throws Exception {
		String s = new String(raw, "UTF-8").trim();
		if (s.isEmpty()) {
			return new JSONObject();
		}
		return new JSONObject(s.startsWith("{") ? s : URLDecoder.decode(s, "UTF-8"));
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return q;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	private static byte[] bytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
