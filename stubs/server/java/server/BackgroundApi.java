/*
 * Stand-in for the app's backend API, background area: the release check (appversions.json) and the
 * package it points at (download/...), the push token per device (device.json/upload, device.json bind
 * with ticket, DELETE device.json unbind) and the statistics upload (collect.json, kept and counted).
 * Data: "appversions", "devices", "events" of data.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class BackgroundApi {
	private BackgroundApi() {}

	static void register(ApiServer s) {
		s.route("GET", "appversions.json", r -> s.list("appversions"));
		s.route("POST", "device.json/upload", r -> { device(r).addProperty("uploaded", true); return null; });
		s.route("POST", "device.json", r -> { device(r).add("userid", r.needUser().get("id")); return null; });
		s.route("DELETE", "device.json", r -> { device(r).remove("userid"); return null; });
		s.route("POST", "collect.json", BackgroundApi::collect);
	}

	/** The device of args.token (type android), created on first sight. */
	static JsonObject device(Request r) {
		String token = Request.str(r.args, "token");
		if (token == null || token.isEmpty()) throw new ApiError(400, "参数错误: token");
		for (JsonElement e : r.server.list("devices"))
			if (token.equals(Request.str(e.getAsJsonObject(), "token"))) return e.getAsJsonObject();
		JsonObject d = new JsonObject();
		d.addProperty("token", token);
		d.addProperty("type", Request.str(r.args, "type"));
		r.server.list("devices").add(d);
		return d;
	}

	/** args {events:[{tm,nm,val}]}: keeps each event; answers how many came and the total kept. */
	static Object collect(Request r) {
		if (!r.args.has("events") || !r.args.get("events").isJsonArray()) throw new ApiError(400, "参数错误: events");
		JsonArray in = r.args.getAsJsonArray("events"), kept = r.server.list("events");
		for (JsonElement e : in) if (e.isJsonObject() && e.getAsJsonObject().has("nm")) kept.add(e);
		JsonObject data = new JsonObject();
		data.addProperty("received", in.size());
		data.addProperty("total", kept.size());
		return data;
	}

	/** Any path under download/ answers the stand-in package of the release it names. */
	static void download(HttpExchange ex) throws IOException {
		byte[] b = ("stand-in package " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
		ex.getRequestBody().readAllBytes();
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}
}
