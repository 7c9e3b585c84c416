/*
 * One request to the stand-in for the app's backend API (see ApiServer): effective method, path,
 * route groups, params from the query and the urlencoded form body, args JSON, ticket and user.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public final class Request {
	public final ApiServer server;
	/** GET, POST or DELETE; a "_method" param (e.g. ?_method=DELETE) overrides the HTTP verb. */
	public final String method;
	/** Path after the base url, e.g. "room/new/12.json". */
	public final String path;
	/** Query params merged with the form body's (body wins). */
	public final Map<String, String> params = new HashMap<>();
	/** The "args" param parsed as JSON (empty object when absent). */
	public final JsonObject args;
	Matcher matcher;

	Request(ApiServer server, HttpExchange ex, String path) throws IOException {
		this.server = server;
		this.path = path;
		parse(ex.getRequestURI().getRawQuery());
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String m = params.containsKey("_method") ? params.get("_method") : ex.getRequestMethod();
		this.method = m.toUpperCase();
		String a = param("args");
		try {
			JsonElement e = a == null || a.isBlank() ? null : JsonParser.parseString(a.trim());
			if (e != null && !e.isJsonObject()) throw new IllegalArgumentException();
			this.args = e == null ? new JsonObject() : e.getAsJsonObject();
		} catch (RuntimeException e) {
			throw new ApiError(400, "参数错误: args");
		}
	}

	private void parse(String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) params.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

	/** Param value or null. */
	public String param(String name) { return params.get(name); }

	/** Group n of the route's path regex. */
	public String group(int n) { return matcher.group(n); }

	/** The ticket param ("" or absent = anonymous). */
	public String ticket() { return params.getOrDefault("ticket", ""); }

	/** The user of the ticket, or null when anonymous or unknown. */
	public JsonObject user() { return server.userByTicket(ticket()); }

	/** The user of the ticket; a missing or unknown ticket gives error 1002 (the app then drops the login). */
	public JsonObject needUser() {
		JsonObject u = user();
		if (u == null) throw new ApiError(1002, "TICKET检验数据非法");
		return u;
	}

	/** args.key as int (nested objects via obj(...)), or def when missing. */
	public static int num(JsonObject o, String key, int def) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
	}

	/** args.key as String, or null when missing. */
	public static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	/** The app always sends clientInfo, timeStamp and sign = md5(clientInfo + timeStamp), lowercase hex. */
	void checkSign() {
		String ci = param("clientInfo"), ts = param("timeStamp"), sign = param("sign");
		if (ci == null || ts == null || sign == null || !sign.equals(md5(ci + ts))) throw new ApiError(400, "签名错误");
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
