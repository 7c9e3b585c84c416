/*
 * Stand-in for the app's backend API, rooms area: the room list by city and page (index.json), the open
 * cities (opencities.json), the city nearest a coordinate (location.json) and the device's city binding
 * (device.json/bindingcity). Data: "cities", "rooms", "topics", "devices" of data.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RoomApi {
	private RoomApi() {}

	static void register(ApiServer s) {
		s.route("GET", "index.json", RoomApi::index);
		s.route("GET", "opencities.json", r -> s.list("cities"));
		s.route("GET", "location.json", r -> nearestCity(s, r.args));
		s.route("POST", "device.json/bindingcity", r -> bindCity(s, r.args));
	}

	/** args {room:{start,count}, topic:{start,count}, cityid}: rooms of the city, paged, as RoomBaseInfo. */
	static Object index(Request r) {
		int city = Request.num(r.args, "cityid", 12);
		JsonArray rooms = new JsonArray(), topics = new JsonArray();
		for (JsonElement e : r.server.list("rooms")) {
			JsonObject room = e.getAsJsonObject();
			if (Request.num(room, "cityid", 0) != city) continue;
			rooms.add(item(room));
		}
		for (JsonElement e : r.server.list("topics"))
			if (Request.num(e.getAsJsonObject(), "cityid", city) == city) topics.add(e);
		JsonObject data = new JsonObject();
		data.add("rooms", page(rooms, r.args.getAsJsonObject("room")));
		data.add("topics", page(topics, r.args.getAsJsonObject("topic")));
		return data;
	}

	/** {total, hasElements, elements} for the slice start..start+count of all. */
	static JsonObject page(JsonArray all, JsonObject paging) {
		int start = Math.max(0, Request.num(paging, "start", 0)), count = Math.max(0, Request.num(paging, "count", 10));
		JsonArray elements = new JsonArray();
		for (int i = start; i < all.size() && i < start + count; i++) elements.add(all.get(i));
		JsonObject page = new JsonObject();
		page.addProperty("total", all.size());
		page.addProperty("hasElements", elements.size() > 0);
		page.add("elements", elements);
		return page;
	}

	/** args {coordinate:"lat,lon"}: the city of data.json nearest to it (great-circle distance). */
	static JsonObject nearestCity(ApiServer s, JsonObject args) {
		double[] p = coordinate(Request.str(args, "coordinate"));
		JsonObject best = null;
		double bestKm = Double.MAX_VALUE;
		for (JsonElement e : s.list("cities")) {
			JsonObject c = e.getAsJsonObject();
			double km = distanceKm(p[0], p[1], c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble());
			if (km < bestKm) { bestKm = km; best = c; }
		}
		if (best == null) throw new ApiError(6001, "所在位置的未找到房源");
		return best;
	}

	/** args {coordinate, token}: remembers the device's position and city under "devices". */
	static Object bindCity(ApiServer s, JsonObject args) {
		String token = Request.str(args, "token");
		JsonObject device = null;
		for (JsonElement e : s.list("devices"))
			if (token != null && token.equals(Request.str(e.getAsJsonObject(), "token"))) device = e.getAsJsonObject();
		if (device == null) {
			s.list("devices").add(device = new JsonObject());
			device.addProperty("token", token);
		}
		device.addProperty("coordinate", Request.str(args, "coordinate"));
		device.add("city_id", nearestCity(s, args).get("city_id"));
		return null;
	}

	/** A room as the lists read it (RoomBaseInfo). */
	static JsonObject item(JsonObject room) {
		JsonObject item = new JsonObject();
		item.add("roomId", room.get("id"));
		item.add("title", room.get("title"));
		item.add("address", room.get("address"));
		item.add("image", room.get("mainimageurl"));
		item.add("shortIntro", room.get("shortIntro"));
		item.add("desc", room.get("intro"));
		return item;
	}

	static double[] coordinate(String text) {
		try {
			String[] ll = text.split(",");
			return new double[] { Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()) };
		} catch (RuntimeException e) {
			throw new ApiError(6001, "所在位置的未找到房源");
		}
	}

	/** Haversine distance in km. */
	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371.0 * 2 * Math.asin(Math.sqrt(a));
	}
}
