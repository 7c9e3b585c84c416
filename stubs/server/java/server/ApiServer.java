/*
 * Stand-in for the app's backend HTTP API: a small server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson)
 * at the api_base_url of src/main/assets/config.properties, holding its data in memory from
 * stubs/server/data.json. Envelope as the client reads it: {"data":...} or
 * {"error":{"errorCode":..,"message":..}}, both with HTTP 200. Any path under /img/ answers placeholder.png.
 *
 * To run it alone, see the README's commands.
 * Tests call ApiServer.start() (once per JVM). Areas register their routes in register(...) below.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
	/** A route's work: returns the value put under "data" (null gives {}), or throws ApiError. */
	public interface Handler { Object handle(Request r) throws Exception; }

	private record Route(String method, Pattern path, Handler h) {}
	/** A handler result sent as a web page (text/html) instead of the JSON envelope; page paths end in .html and carry no sign. */
	public record Page(String html) {}

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static ApiServer instance;

	/** Base url as the app uses it, ending in "/", e.g. http://127.0.0.1:18089/ */
	public final String baseUrl;
	private final String basePath;
	private final List<Route> routes = new ArrayList<>();
	/** The in-memory data (data.json); handlers read and change it under the server's lock. */
	public JsonObject data;

	private ApiServer(String baseUrl) {
		this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
		this.basePath = URI.create(this.baseUrl).getPath();
		load();
		// Areas: one line per area class.
		RoomApi.register(this);
		DetailApi.register(this);
		CommentApi.register(this);
		BackgroundApi.register(this);
		AccountApi.register(this);
		OrderApi.register(this);
	}

	public static synchronized ApiServer start() {
		if (instance != null) return instance;
		try {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream("src/main/assets/config.properties")) { p.load(in); }
			ApiServer s = new ApiServer(p.getProperty("api_base_url"));
			URI u = URI.create(s.baseUrl);
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", u.getPort()), 0);
			byte[] png = Files.readAllBytes(Path.of("stubs/server/placeholder.png"));
			http.createContext(s.basePath + "img/", ex -> send(ex, 200, "image/png", png));
			http.createContext(s.basePath + "download/", BackgroundApi::download);
			http.createContext(s.basePath, s::serve);
			http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-server"); t.setDaemon(true); return t; }));
			http.start();
			System.out.println("[api] listening on " + s.baseUrl);
			return instance = s;
		} catch (IOException e) {
			throw new IllegalStateException("api server did not start", e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	/** (Re)loads data.json; "{base}" in it becomes baseUrl. Rooms take missing keys from "roomDefaults". */
	public synchronized void load() {
		try {
			String text = Files.readString(Path.of("stubs/server/data.json")).replace("{base}", baseUrl);
			data = JsonParser.parseString(text).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		JsonObject defaults = data.has("roomDefaults") ? data.getAsJsonObject("roomDefaults") : new JsonObject();
		for (JsonElement room : list("rooms"))
			for (String k : defaults.keySet())
				if (!room.getAsJsonObject().has(k)) room.getAsJsonObject().add(k, defaults.get(k).deepCopy());
	}

	/** Registers a handler; method is GET, POST, DELETE or "*", pathRegex matches the path after the base url (e.g. "room/new/(\\d+)\\.json"). */
	public ApiServer route(String method, String pathRegex, Handler h) {
		routes.add(new Route(method, Pattern.compile(pathRegex), h));
		return this;
	}

	/** The array under key in data (created empty if missing). */
	public synchronized JsonArray list(String key) {
		if (!data.has(key)) data.add(key, new JsonArray());
		return data.getAsJsonArray(key);
	}

	/** The user whose "ticket" (or a thirdMans[].third_ticket) is this ticket; null for none/empty/unknown. */
	public synchronized JsonObject userByTicket(String ticket) {
		if (ticket == null || ticket.isEmpty()) return null;
		for (JsonElement e : list("users")) {
			JsonObject u = e.getAsJsonObject();
			if (u.has("ticket") && ticket.equals(u.get("ticket").getAsString())) return u;
			if (u.has("thirdMans"))
				for (JsonElement t : u.getAsJsonArray("thirdMans"))
					if (t.getAsJsonObject().has("third_ticket") && ticket.equals(t.getAsJsonObject().get("third_ticket").getAsString())) return u;
		}
		return null;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(basePath.length());
		JsonObject body = new JsonObject();
		try {
			Request r = new Request(this, ex, path);
			Route hit = null;
			Matcher m = null;
			for (Route rt : routes) {
				m = rt.path.matcher(path);
				if (m.matches() && (rt.method.equals("*") || rt.method.equals(r.method))) { hit = rt; break; }
			}
			if (hit == null) {
				System.out.println("[api] no route: " + r.method + " " + path);
				send(ex, 404, "application/json;charset=UTF-8", "{\"error\":{\"errorCode\":404,\"message\":\"no route\"}}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			r.matcher = m;
			if (!path.endsWith(".html")) r.checkSign();
			Object result;
			synchronized (this) { result = hit.h.handle(r); }
			if (result instanceof Page p) { send(ex, 200, "text/html;charset=UTF-8", p.html().getBytes(StandardCharsets.UTF_8)); return; }
			body.add("data", result == null ? new JsonObject() : result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
		} catch (ApiError e) {
			body = error(e.code, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			body = error(500, "服务器拥堵,请稍候再试");
		}
		send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject error(int code, String message) {
		JsonObject err = new JsonObject();
		err.addProperty("errorCode", code);
		err.addProperty("message", message);
		JsonObject body = new JsonObject();
		body.add("error", err);
		return body;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getRequestBody().readAllBytes();
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
