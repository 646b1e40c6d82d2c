/*
 * Keeps each user's items in insertion order under "appKey/usn". Each info call maps a new random
 * param to that user, and complete looks up the user through param and removes the item by key, so
 * a missing or already removed item gives result false and amount 0. Params are never removed, so
 * a param stays usable after a completion.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the reward-ad service's server (not to be had here), on loopback, in memory.
 * GET /reward/info?app_key&usn: the user's pending reward items, the reward settings, its own
 * completion url and a fresh request parameter (param). GET /reward/complete?param&key: confirms
 * the item of the user that param was given to, once; a second confirmation is denied.
 */
public class RewardServer {
	private final HttpServer s;

	/** "appKey/usn" -> item key -> item; param -> "appKey/usn" */
	private final Map<String, Map<String, JSONObject>> items = new HashMap<>();
	private final Map<String, String> params = new HashMap<>();

	public RewardServer() {
		try {
			s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.createContext("/reward/", this::handle);
		s.start();
	}

	public String url() {
		return "http://127.0.0.1:" + s.getAddress().getPort();
	}

	public void stop() {
		s.stop(0);
	}

	public synchronized void add(String appKey, String usn, String key, String title, int quantity) {
		try {
			items.computeIfAbsent(appKey + "/" + usn, u -> new LinkedHashMap<>())
					.put(key, new JSONObject().put("key", key).put("title", title).put("quantity", quantity));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private synchronized JSONObject info(Map<String, String> q) throws JSONException {
		String user = q.get("app_key") + "/" + q.get("usn");
		String param = UUID.randomUUID().toString();
		params.put(param, user);
		JSONArray list = new JSONArray();
		for (JSONObject item : items.getOrDefault(user, new HashMap<>()).values()) {
			list.put(item);
		}
		return new JSONObject().put("result", true).put("code", 0).put("message", "ok")
				.put("url", url() + "/reward/complete").put("param", param).put("name", "point").put("items", list);
	}

	private synchronized JSONObject complete(Map<String, String> q) throws JSONException {
		Map<String, JSONObject> pending = items.get(params.get(q.get("param")));
		JSONObject item = pending == null ? null : pending.remove(q.get("key"));
		return new JSONObject().put("result", item != null).put("amount", item == null ? 0 : item.getInt("quantity"))
				.put("key", q.get("key"));
	}

	private void handle(HttpExchange x) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = x.getRequestURI().getRawQuery();
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			int e = p.indexOf('=');
			if (e > 0) {
				q.put(p.substring(0, e), URLDecoder.decode(p.substring(e + 1), StandardCharsets.UTF_8));
			}
		}
		byte[] body;
		try {
			body = (x.getRequestURI().getPath().endsWith("/info") ? info(q) : complete(q)).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		x.sendResponseHeaders(200, body.length);
		x.getResponseBody().write(body);
		x.close();
	}
}
