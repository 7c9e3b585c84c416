/*
 * Stand-in for the app's backend API, account area: SMS codes (GET mobile/{mobile}/authcode; the code is
 * printed on the console, standing in for the SMS gateway, and kept under "authcodes"), mobile login
 * (POST users.json, act=login: creates or gets the user, issues a ticket), third-party login (GET users.json
 * with user_type + uid, the access token in "ticket") and binding (POST user/{uid}/thirdmanlist.json), the
 * user's favourites page by page (GET user/{uid}/new/favorites.json, from "favorites" of DetailApi),
 * recommendations per city (GET recommendmsgs.json) with their web pages (GET recommend/{id}.html, linking
 * the room) and feedback (POST feedbacklist.json, kept under "feedbacks"). Data: "users", "recommends".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

final class AccountApi {
	private AccountApi() {}

	private static final Random RANDOM = new Random();

	static void register(ApiServer s) {
		s.route("GET", "mobile/([^/]+)/authcode", AccountApi::authcode);
		s.route("POST", "users\\.json", AccountApi::mobileLogin);
		s.route("GET", "users\\.json", AccountApi::thirdLogin);
		s.route("POST", "user/(\\w+)/thirdmanlist\\.json", AccountApi::bind);
		s.route("GET", "user/(\\w+)/new/favorites\\.json", AccountApi::favorites);
		s.route("GET", "recommendmsgs\\.json", AccountApi::recommends);
		s.route("GET", "recommend/(\\d+)\\.html", AccountApi::recommendPage);
		s.route("POST", "feedbacklist\\.json", AccountApi::feedback);
	}

	/** Sends (prints) a new six-digit code for the mobile; data.user_id is the mobile's user (created if new). */
	static Object authcode(Request r) {
		String mobile = r.group(1);
		if (!mobile.matches("1\\d{10}")) throw new ApiError(1101, "手机或邮箱校验码生成错误");
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes(r.server).addProperty(mobile, code);
		System.out.println("[api] SMS to " + mobile + ": 验证码 " + code);
		JsonObject data = new JsonObject();
		data.add("user_id", user(r.server, mobile).get("id"));
		return data;
	}

	static JsonObject codes(ApiServer s) {
		if (!s.data.has("authcodes")) s.data.add("authcodes", new JsonObject());
		return s.data.getAsJsonObject("authcodes");
	}

	/** Checks the code last sent to the mobile (for the orders area too): none sent gives 1104, another code 1102. */
	static void checkCode(ApiServer s, String mobile, String code) {
		String sent = mobile == null ? null : Request.str(codes(s), mobile);
		if (sent == null) throw new ApiError(1104, "无效验证码,请重新获取!");
		if (!sent.equals(code)) throw new ApiError(1102, "验证码错误");
	}

	/** The user of the mobile, created (without a ticket) when there is none. */
	static JsonObject user(ApiServer s, String mobile) {
		for (JsonElement e : s.list("users"))
			if (mobile.equals(Request.str(e.getAsJsonObject(), "mobile"))) return e.getAsJsonObject();
		JsonObject u = newUser(s);
		u.addProperty("mobile", mobile);
		return u;
	}

	static JsonObject newUser(ApiServer s) {
		int id = 1000;
		for (JsonElement e : s.list("users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
		JsonObject u = new JsonObject();
		u.addProperty("id", id + 1);
		u.add("thirdMans", new JsonArray());
		s.list("users").add(u);
		return u;
	}

	/** args {mobile, authcode, act:"login"}: the user with its ticket (the code is used up). */
	static Object mobileLogin(Request r) {
		if (!"login".equals(Request.str(r.args, "act"))) throw new ApiError(400, "参数错误: act");
		String mobile = Request.str(r.args, "mobile");
		checkCode(r.server, mobile, Request.str(r.args, "authcode"));
		codes(r.server).remove(mobile);
		JsonObject u = user(r.server, mobile);
		if (!u.has("ticket")) u.addProperty("ticket", "ticket-" + u.get("id").getAsString() + "-" + Integer.toHexString(RANDOM.nextInt()));
		return u.deepCopy();
	}

	/** args {user_type:"sina_wb"|"tx_qq", uid, expiration_date}, ticket = access token: the user of that account (created if new). */
	static Object thirdLogin(Request r) {
		String type = Request.str(r.args, "user_type"), uid = Request.str(r.args, "uid");
		if (!("sina_wb".equals(type) || "tx_qq".equals(type)) || uid == null || r.ticket().isEmpty()) throw new ApiError(1000, "用户登陆错误");
		JsonObject u = byThird(r.server, type, uid);
		if (u == null) {
			u = newUser(r.server);
			bindTo(r.server, u, r.args);
		}
		return u.deepCopy();
	}

	/** args {user_type, token, uid, expiration_date}, ticket of user {uid}: binds the account to the user. */
	static Object bind(Request r) {
		JsonObject u = r.needUser();
		if (!r.group(1).equals(u.get("id").getAsString())) throw new ApiError(2300, "查找用户发现用户不存在");
		String type = Request.str(r.args, "user_type"), uid = Request.str(r.args, "uid");
		JsonObject other = uid == null ? null : byThird(r.server, type, uid);
		if (!("sina_wb".equals(type) || "tx_qq".equals(type)) || uid == null || Request.str(r.args, "token") == null
				|| other != null && other != u) throw new ApiError(2400, "绑定第三方用户失败");
		bindTo(r.server, u, r.args);
		return u.deepCopy();
	}

	static JsonObject byThird(ApiServer s, String type, String uid) {
		for (JsonElement e : s.list("users")) {
			JsonObject t = third(e.getAsJsonObject(), type);
			if (t != null && uid.equals(Request.str(t, "userSourceId"))) return e.getAsJsonObject();
		}
		return null;
	}

	static JsonObject third(JsonObject u, String type) {
		if (u.has("thirdMans"))
			for (JsonElement t : u.getAsJsonArray("thirdMans"))
				if (t.getAsJsonObject().has("type") && t.getAsJsonObject().get("type").getAsString().equals(type)) return t.getAsJsonObject();
		return null;
	}

	/** Sets the user's binding of args.user_type: its id is the user's id (the app puts it in user/{uid} paths), third_ticket is issued here. */
	static void bindTo(ApiServer s, JsonObject u, JsonObject args) {
		String type = Request.str(args, "user_type"), id = u.get("id").getAsString();
		JsonObject t = third(u, type);
		if (t == null) {
			if (!u.has("thirdMans")) u.add("thirdMans", new JsonArray());
			u.getAsJsonArray("thirdMans").add(t = new JsonObject());
		}
		t.addProperty("type", type);
		t.addProperty("id", id);
		t.addProperty("userSourceId", Request.str(args, "uid"));
		t.addProperty("nickname", ("sina_wb".equals(type) ? "微博用户" : "QQ用户") + id);
		t.addProperty("headimageurl", s.baseUrl + "img/head_" + id + ".jpg");
		t.addProperty("third_ticket", type + "-ticket-" + id);
		t.addProperty("expiration_date", args.has("expiration_date") ? args.get("expiration_date").getAsLong() : 0);
	}

	/** args {offset, limit}, ticket of user {uid}: {total, hasElements, elements:[RoomBaseInfo]}, newest first. */
	static Object favorites(Request r) {
		JsonObject u = r.needUser();
		if (!r.group(1).equals(u.get("id").getAsString())) throw new ApiError(2300, "查找用户发现用户不存在");
		JsonArray rooms = new JsonArray(), fav = r.server.list("favorites");
		for (int i = fav.size() - 1; i >= 0; i--) {
			JsonObject f = fav.get(i).getAsJsonObject();
			if (!u.get("id").getAsString().equals(Request.str(f, "user_id"))) continue;
			rooms.add(RoomApi.item(DetailApi.room(r, Request.str(f, "room_resource_id"))));
		}
		return RoomApi.page(rooms, paging(Request.num(r.args, "offset", 0), Request.num(r.args, "limit", 20)));
	}

	static JsonObject paging(int start, int count) {
		JsonObject p = new JsonObject();
		p.addProperty("start", start);
		p.addProperty("count", count);
		return p;
	}

	/** args {city_id, start, page_size}: {total, msgs:[Recommend]} of the city. */
	static Object recommends(Request r) {
		int city = Request.num(r.args, "city_id", 12);
		JsonArray all = new JsonArray();
		for (JsonElement e : r.server.list("recommends"))
			if (Request.num(e.getAsJsonObject(), "city_id", 0) == city) all.add(e);
		JsonObject data = new JsonObject();
		data.addProperty("total", all.size());
		data.add("msgs", RoomApi.page(all, paging(Request.num(r.args, "start", 0), Request.num(r.args, "page_size", 10))).get("elements"));
		return data;
	}

	/** The recommendation's web page: title, picture, text and a link to its room (the site's room-{id}.html form). */
	static Object recommendPage(Request r) {
		for (JsonElement e : r.server.list("recommends")) {
			JsonObject m = e.getAsJsonObject();
			if (!r.group(1).equals(Request.str(m, "id"))) continue;
			JsonObject room = DetailApi.room(r, Request.str(m, "room_id"));
			String title = Request.str(m, "content_title");
			return new ApiServer.Page("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
					+ "</h3><img src=\"" + Request.str(m, "content_pic") + "\" width=\"100%\"/><p>" + Request.str(m, "text")
					+ "</p><p><a href=\"http://you.raltalia.com/room-" + room.get("id").getAsString() + ".html\">" + room.get("title").getAsString()
					+ "</a></p></body></html>");
		}
		throw new ApiError(404, "推荐不存在");
	}

	/** args {feedback:{content, type, contacts}}: keeps it, data {id}. */
	static Object feedback(Request r) {
		JsonObject f = r.args.has("feedback") && r.args.get("feedback").isJsonObject() ? r.args.getAsJsonObject("feedback").deepCopy() : new JsonObject();
		String content = Request.str(f, "content");
		if (content == null || content.trim().isEmpty()) throw new ApiError(400, "反馈内容不能为空");
		JsonArray list = r.server.list("feedbacks");
		f.addProperty("id", list.size() + 1);
		f.addProperty("createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		list.add(f);
		System.out.println("[api] feedback " + list.size() + ": " + content);
		JsonObject data = new JsonObject();
		data.addProperty("id", list.size());
		return data;
	}
}
