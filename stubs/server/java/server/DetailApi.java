/*
 * Stand-in for the app's backend API, room detail area: the room detail (room/new/{id}.json, with
 * "loved" for the ticket's user and the room's first comments), the room's comments page by page
 * (GET room/{id}/commentlist.json) and the user's favourites (POST user/{uid}/favoritelist.json to
 * add, with _method=DELETE to remove). Data: "rooms", "comments" ({objid: room id, ...; list order
 * = newest first; checkintime, checkouttime and createtime must be dates}) and "favorites"
 * ({user_id, room_resource_id, createtime}) of data.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DetailApi {
	private DetailApi() {}

	static void register(ApiServer s) {
		s.route("GET", "room/new/(\\d+)\\.json", DetailApi::detail);
		s.route("GET", "room/(\\d+)/commentlist\\.json", DetailApi::comments);
		s.route("POST", "user/(\\w+)/favoritelist\\.json", r -> favorite(r, true));
		s.route("DELETE", "user/(\\w+)/favoritelist\\.json", r -> favorite(r, false));
	}

	static JsonObject room(Request r, String id) {
		for (JsonElement e : r.server.list("rooms"))
			if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
		throw new ApiError(3008, "抱歉,此房源已下线");
	}

	static JsonArray commentsOf(Request r, String roomId) {
		JsonArray all = new JsonArray();
		for (JsonElement e : r.server.list("comments"))
			if (roomId.equals(Request.str(e.getAsJsonObject(), "objid"))) all.add(e);
		return all;
	}

	/** The room as RoomDetailActivity reads it, plus loved, comments (first 3) and commentNum. */
	static Object detail(Request r) {
		JsonObject d = room(r, r.group(1)).deepCopy();
		JsonObject u = r.user();
		d.addProperty("loved", u != null && find(r, u, r.group(1)) >= 0);
		JsonArray all = commentsOf(r, r.group(1));
		d.add("comments", all.size() > 3 ? first(all, 3) : all);
		d.addProperty("commentNum", all.size());
		return d;
	}

	static JsonArray first(JsonArray all, int n) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < n; i++) a.add(all.get(i));
		return a;
	}

	/** args {offset, limit}: {total, comments}. */
	static Object comments(Request r) {
		room(r, r.group(1));
		JsonArray all = commentsOf(r, r.group(1));
		JsonObject paging = new JsonObject();
		paging.addProperty("start", Request.num(r.args, "offset", 0));
		paging.addProperty("count", Request.num(r.args, "limit", 20));
		JsonObject data = new JsonObject();
		data.addProperty("total", all.size());
		data.add("comments", RoomApi.page(all, paging).get("elements"));
		return data;
	}

	/** Index in "favorites" of the user's entry for the room, or -1. */
	static int find(Request r, JsonObject user, String roomId) {
		JsonArray fav = r.server.list("favorites");
		for (int i = 0; i < fav.size(); i++) {
			JsonObject f = fav.get(i).getAsJsonObject();
			if (user.get("id").getAsString().equals(Request.str(f, "user_id")) && roomId.equals(Request.str(f, "room_resource_id"))) return i;
		}
		return -1;
	}

	/** args {room_resource_id}: adds (once) or removes the room in the ticket user's favourites. */
	static Object favorite(Request r, boolean add) {
		JsonObject u = r.needUser();
		String roomId = Request.str(r.args, "room_resource_id");
		if (roomId == null) throw new ApiError(400, "参数错误: room_resource_id");
		room(r, roomId);
		int i = find(r, u, roomId);
		if (add && i < 0) {
			JsonObject f = new JsonObject();
			f.add("user_id", u.get("id"));
			f.addProperty("room_resource_id", roomId);
			f.addProperty("createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			r.server.list("favorites").add(f);
		} else if (!add && i >= 0) {
			r.server.list("favorites").remove(i);
		}
		return null;
	}
}
