/*
 * Stand-in for the app's backend API, comments area: the ticket user's orders open for a comment
 * (GET bookorderlist/orderlist4comment.json: orders whose stay is confirmed, each with its comment once
 * written) and writing the comment of such an order (POST room/{id}/commentlist.json, once per order).
 * Comments are kept in "comments" of data.json, newest first, where DetailApi serves a room's comments.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class CommentApi {
	private CommentApi() {}

	static void register(ApiServer s) {
		s.route("GET", "bookorderlist/orderlist4comment\\.json", CommentApi::orders);
		s.route("POST", "room/(\\d+)/commentlist\\.json", CommentApi::add);
	}

	static JsonObject commentOf(ApiServer s, String orderId) {
		for (JsonElement e : s.list("comments"))
			if (orderId.equals(Request.str(e.getAsJsonObject(), "bookorderid"))) return e.getAsJsonObject();
		return null;
	}

	static boolean open(JsonObject user, JsonObject order) {
		return user.get("id").getAsString().equals(Request.str(order, "user_id")) && "confirm".equals(Request.str(order, "currentstate"));
	}

	/** args {offset, limit}, ticket: {total, bookOrders} (newest first) with iscomment and comment. */
	static Object orders(Request r) {
		JsonObject u = r.needUser();
		JsonArray mine = new JsonArray(), all = r.server.list("orders");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (!open(u, o)) continue;
			JsonObject v = OrderApi.view(r.server, o), c = commentOf(r.server, Request.str(o, "book_order_id"));
			v.addProperty("iscomment", c != null);
			if (c != null) v.add("comment", c);
			mine.add(v);
		}
		JsonObject data = new JsonObject();
		data.addProperty("total", mine.size());
		data.add("bookOrders", RoomApi.page(mine, AccountApi.paging(Request.num(r.args, "offset", 0), Request.num(r.args, "limit", 20))).get("elements"));
		return data;
	}

	/** args {comment:{content, to_user_id, room_resource_id, book_order_id}}, ticket: {id} of the new comment. */
	static Object add(Request r) {
		JsonObject u = r.needUser(), c = r.args.getAsJsonObject("comment"), order = null;
		String content = Request.str(c, "content"), orderId = Request.str(c, "book_order_id");
		if (content == null || content.trim().isEmpty()) throw new ApiError(400, "评论内容不能为空");
		for (JsonElement e : r.server.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (Request.str(o, "book_order_id").equals(orderId) && r.group(1).equals(Request.str(o, "room_resource_id")) && open(u, o)) order = o;
		}
		if (order == null) throw new ApiError(3009, "订单不存在");
		if (commentOf(r.server, orderId) != null) throw new ApiError(3010, "该订单已评论");
		int id = 0;
		for (JsonElement e : r.server.list("comments")) id = Math.max(id, Request.num(e.getAsJsonObject(), "id", 0));
		String mobile = Request.str(u, "mobile"), name = Request.str(u, "nickname");
		JsonObject n = new JsonObject();
		n.addProperty("id", id + 1);
		n.addProperty("objid", Integer.parseInt(r.group(1)));
		n.addProperty("objtype", 1);
		n.add("authorid", u.get("id"));
		n.addProperty("authorname", name != null ? name : mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "房客");
		n.addProperty("authorheadimage", r.server.baseUrl + "img/head_" + u.get("id").getAsString() + ".jpg");
		n.addProperty("touserid", Request.str(c, "to_user_id"));
		n.addProperty("tousername", "房东");
		n.addProperty("content", content.trim());
		n.add("bookorderid", order.get("book_order_id"));
		n.addProperty("showpos", 1);
		n.addProperty("createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		n.add("checkintime", order.get("checkinday"));
		n.add("checkouttime", order.get("checkoutday"));
		JsonArray comments = new JsonArray();
		comments.add(n);
		comments.addAll(r.server.list("comments"));
		r.server.data.add("comments", comments);
		JsonObject data = new JsonObject();
		data.addProperty("id", id + 1);
		return data;
	}
}
