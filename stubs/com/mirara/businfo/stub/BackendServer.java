package com.mirara.businfo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend server, which can't be had here. A small HTTP server on
 * 127.0.0.1 that answers each function the app posts to hostUrl (the form field "funcName") in
 * the JSON shapes the app parses, computed from stubs/backend-data.json: entrances, ads, users,
 * and messages (typeId 0 topics, 1 trading, 2 videos) with their content and comments. Changes
 * (comments, new messages) live in memory until the next start. Every image that the data names
 * is served at /img/NAME on this server, from stubs/img/NAME where stubs/ has it (the entrances'
 * icons and the ads, one solid colour each), else as the one placeholder PNG. Run from the
 * project root.
 */
public class BackendServer {
	public static final int PORT = 18080;
	private static HttpServer server;
	private static JSONObject data;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in backend on http://127.0.0.1:" + PORT + "/service");
	}

	/** Loads the data file afresh, and starts the server if this JVM has not yet. */
	public static synchronized void start() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")), "UTF-8"));
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			});
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	/** Stops the server, as when the backend can't be reached; start() starts it again. */
	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		byte[] body;
		if (exchange.getRequestURI().getPath().startsWith("/img/")) {
			Path image = Paths.get("stubs" + exchange.getRequestURI().getPath());
			body = Files.readAllBytes(Files.isRegularFile(image) ? image : Paths.get("stubs/placeholder.png"));
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			String response;
			try {
				synchronized (BackendServer.class) {
					response = answer(form(exchange), base).toString();
				}
			} catch (Exception e) {
				response = "{\"status\":\"error\",\"error\":" + JSONObject.quote(e.toString()) + "}";
			}
			body = ("{\"response\":" + response + "}").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static JSONObject answer(Map<String, String> form, String base) throws Exception {
		String func = form.get("funcName");
		if ("getEntranceList".equals(func)) {
			return withImages(data.getJSONArray("entrances"), base);
		} else if ("getIndexAdList".equals(func)) {
			return withImages(data.getJSONArray("ads"), base);
		} else if ("getMsgList".equals(func)) {
			return msgList(form, base);
		} else if ("getContentInfo".equals(func)) {
			return contentInfo(form.get("articleId"), base);
		} else if ("addDiscuss".equals(func)) {
			return addDiscuss(form);
		} else if ("getDiscussList".equals(func)) {
			return discussList(form.get("articleId"));
		} else if ("login".equals(func)) {
			return login(form.get("userName"), form.get("password"));
		} else if ("addMsg".equals(func)) {
			return addMsg(form);
		}
		return status("error", "unknown function " + func);
	}

	/** The items with their image names (iconUrl, imgurl) as addresses on this server. */
	private static JSONObject withImages(JSONArray items, String base) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = new JSONObject(items.getJSONObject(i).toString());
			for (String key : new String[] { "iconUrl", "imgurl" }) {
				if (item.has(key)) {
					item.put(key, image(base, item.getString(key)));
				}
			}
			list.put(item);
		}
		return new JSONObject().put("getListRsp", list);
	}

	/** Messages of typeId (all types when empty), by type (default, reply, vip) and keyword, a page of size. */
	private static JSONObject msgList(Map<String, String> form, String base) throws Exception {
		String typeId = form.get("typeId");
		String type = form.get("type");
		String keyword = form.get("keyword");
		int page = Integer.parseInt(form.get("page"));
		int size = Integer.parseInt(form.get("size"));
		JSONArray messages = data.getJSONArray("messages");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			if ((typeId.isEmpty() || typeId.equals(m.getString("typeId")))
					&& (!"reply".equals(type) || !m.getString("replyPost").isEmpty())
					&& (!"vip".equals(type) || user(m.getString("userId")).getBoolean("vip"))
					&& (m.getString("listTitle").contains(keyword) || m.getString("listText").contains(keyword))) {
				found.add(m);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
			JSONObject m = found.get(i);
			JSONObject user = user(m.getString("userId"));
			JSONArray images = m.getJSONArray("images");
			JSONObject video = video(m);
			list.put(new JSONObject().put("ListId", m.getString("ListId"))
					.put("userId", m.getString("userId"))
					.put("nickName", user.getString("nickName"))
					.put("vip", user.getBoolean("vip") ? "vip" : "default")
					.put("userIcon", image(base, user.getString("icon")))
					.put("listTitle", m.getString("listTitle"))
					.put("listText", m.getString("listText"))
					.put("listDate", m.getString("listDate"))
					.put("imgurl", image(base, images.length() > 0 ? images.getString(0) : video.getString("videoImg")))
					.put("videourl", video.getString("videoUrl"))
					.put("discussNum", String.valueOf(m.getJSONArray("discuss").length())));
		}
		return new JSONObject().put("pageNext", String.valueOf((page + 1) * size < found.size()))
				.put("getListRsp", list);
	}

	private static JSONObject contentInfo(String articleId, String base) throws Exception {
		JSONObject m = message(articleId);
		if (m == null) {
			return status("error", "该信息不存在");
		}
		JSONArray listImg = new JSONArray();
		JSONArray images = m.getJSONArray("images");
		for (int i = 0; i < images.length(); i++) {
			listImg.put(new JSONObject().put("imgurl", image(base, images.getString(i))));
		}
		JSONObject video = new JSONObject(video(m).toString());
		video.put("videoImg", image(base, video.getString("videoImg")));
		return new JSONObject().put("getContentRsp", new JSONObject()
				.put("articleId", articleId)
				.put("articleTitle", m.getString("listTitle"))
				.put("content", m.getString("listText"))
				.put("pubDate", m.getString("listDate"))
				.put("resource", user(m.getString("userId")).getString("nickName"))
				.put("replyPost", m.getString("replyPost"))
				.put("linkUrl", m.getString("linkUrl"))
				.put("listImg", listImg)
				.put("videoRsp", video));
	}

	/** The comment's content arrives URL-encoded in GBK. */
	private static JSONObject addDiscuss(Map<String, String> form) throws Exception {
		JSONObject m = message(form.get("articleId"));
		if (m == null) {
			return status("error", "该信息不存在，无法评论");
		}
		m.getJSONArray("discuss").put(new JSONObject().put("userId", form.get("userId"))
				.put("content", URLDecoder.decode(form.get("content"), "GBK")).put("date", today()));
		return status("success", "");
	}

	private static JSONObject discussList(String articleId) throws Exception {
		JSONObject m = message(articleId);
		JSONArray discuss = m == null ? new JSONArray() : m.getJSONArray("discuss");
		JSONArray list = new JSONArray();
		for (int i = 0; i < discuss.length(); i++) {
			JSONObject d = new JSONObject(discuss.getJSONObject(i).toString());
			JSONObject user = user(d.getString("userId"));
			list.put(d.put("nickName", user == null ? "游客" : user.getString("nickName")));
		}
		return new JSONObject().put("getListRsp", list);
	}

	/** A plain sign-in stand-in: the users of the data file, by name and password. */
	private static JSONObject login(String userName, String password) throws Exception {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (user.getString("userName").equals(userName) && user.getString("password").equals(password)) {
				return status("success", "").put("userId", user.getString("userId")).put("userName", userName);
			}
		}
		return status("error", "用户名或密码错误");
	}

	/** A new message by a known user, put at the head of the messages. */
	private static JSONObject addMsg(Map<String, String> form) throws Exception {
		if (user(form.get("userId")) == null) {
			return status("error", "请先登录");
		}
		JSONArray old = data.getJSONArray("messages");
		int lastId = 0;
		for (int i = 0; i < old.length(); i++) {
			lastId = Math.max(lastId, Integer.parseInt(old.getJSONObject(i).getString("ListId")));
		}
		JSONArray messages = new JSONArray().put(new JSONObject()
				.put("ListId", String.valueOf(lastId + 1)).put("typeId", form.get("typeId"))
				.put("userId", form.get("userId")).put("listTitle", form.get("title"))
				.put("listText", form.get("content")).put("listDate", today())
				.put("images", new JSONArray()).put("replyPost", "").put("linkUrl", "")
				.put("discuss", new JSONArray()));
		for (int i = 0; i < old.length(); i++) {
			messages.put(old.get(i));
		}
		data.put("messages", messages);
		return status("success", "");
	}

	private static JSONObject status(String status, String error) throws Exception {
		return new JSONObject().put("status", status).put("error", error);
	}

	private static JSONObject message(String articleId) throws Exception {
		return find(data.getJSONArray("messages"), "ListId", articleId);
	}

	private static JSONObject user(String userId) throws Exception {
		return find(data.getJSONArray("users"), "userId", userId);
	}

	private static JSONObject find(JSONArray items, String key, String value) throws Exception {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString(key).equals(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** The message's video, with empty values when it has none. */
	private static JSONObject video(JSONObject m) throws Exception {
		JSONObject none = new JSONObject().put("timePeriod", "").put("videoImg", "").put("videoUrl", "");
		return m.has("video") ? m.getJSONObject("video") : none;
	}

	private static String image(String base, String name) {
		return "".equals(name) ? "" : base + "/img/" + name;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** The fields of a multipart/form-data body, decoded as UTF-8. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		String body = new String(bytes.toByteArray(), "ISO-8859-1");
		Map<String, String> form = new HashMap<String, String>();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head > 0 && name > 0) {
				String value = part.substring(head + 4, part.length() - 2);
				form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
						new String(value.getBytes("ISO-8859-1"), "UTF-8"));
			}
		}
		return form;
	}
}
