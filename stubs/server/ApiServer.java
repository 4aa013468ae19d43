/*
 * Stand-in for the app's API server, on this machine only (loopback). Serves the JSON files under
 * stubs/server/data by request path, picks the reply by a parameter on the KEYED paths, filters
 * entries by keyword and conditions, computes house/nearby.json's distances, and does the
 * server's own work for city/location.json, push/poll.json, push/messages.json,
 * lookhouse/apply.json and collect.json.
 * Run: java stubs/server/ApiServer.java [port]   (from the project root; port 8765 by default)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class ApiServer {
	public static final int DEFAULT_PORT = 8765;
	/** Records posted to collect.json, in arrival order. */
	public static final List<Map<String, String>> collected = new ArrayList<>();
	/** Sign-ups accepted by lookhouse/apply.json. */
	public static final List<Map<String, String>> signUps = new ArrayList<>();
	private static final Map<String, Set<Object>> polled = new HashMap<>();
	/** Paths whose data file maps the value of one request parameter to the whole reply. */
	private static final Map<String, String> KEYED = Map.of("v2/esf/agent_house.json", "agent_id",
			"v2/esf/community_detail.json", "unitid", "lookhouse/line.json", "line_id", "search/conditions.json", "type");
	/** Paths whose entries are filtered by the conditions district, room and price (or pricerange). */
	private static final Set<String> FILTERED = Set.of("v2/esf/community_list.json", "v2/esf/community_map.json", "house/list.json");
	private final Path data;

	public ApiServer(Path data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port, Paths.get("stubs/server/data"));
		System.out.println("API server on http://127.0.0.1:" + port + "/");
	}

	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ApiServer api = new ApiServer(data);
		server.createContext("/", api::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		Map<String, String> params = new LinkedHashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		Object reply;
		try {
			reply = answer(path, params);
		} catch (RuntimeException e) {
			reply = error(e.toString(), 500);
		}
		int status = 200;
		if (reply == null) {
			reply = error("not found: " + path, 404);
			status = 404;
		}
		byte[] body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@SuppressWarnings("unchecked")
	Object answer(String path, Map<String, String> params) throws IOException {
		switch (path) {
			case "city/location.json":
				return nearestCity(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lng")));
			case "push/poll.json":
			case "push/messages.json":
				return poll(path, params.getOrDefault("uuid", ""));
			case "lookhouse/apply.json":
				return apply(params);
			case "collect.json":
				synchronized (collected) {
					collected.add(params);
				}
				return entry(Map.of("status", "succ"));
		}
		Object reply = read(path, params.get("city"));
		String key = KEYED.get(path);
		if (key != null) {
			// an unknown value is not found
			return reply instanceof Map ? ((Map<String, Object>) reply).get(params.getOrDefault(key, "")) : null;
		}
		if (reply instanceof Map && ((Map<String, Object>) reply).get("entry") instanceof List) {
			List<Object> kept = new ArrayList<>();
			for (Object item : (List<Object>) ((Map<String, Object>) reply).get("entry")) {
				if (!(item instanceof Map) || matches((Map<String, Object>) item, params, FILTERED.contains(path))) kept.add(item);
			}
			if (path.equals("house/nearby.json")) byDistance(kept, params);
			Map<String, Object> filtered = new LinkedHashMap<>((Map<String, Object>) reply);
			filtered.put("entry", kept);
			filtered.computeIfPresent("total", (k, v) -> kept.size());
			reply = filtered;
		}
		return reply;
	}

	/**
	 * The keyword must be in the name; on the filtered paths each condition sent (0 or empty for
	 * any) must match: district the item's district_key or area_key, room one of its rooms, a
	 * price range lo-hi (0 for open) the number its price text starts with.
	 */
	private static boolean matches(Map<String, Object> item, Map<String, String> params, boolean filtered) {
		String keyword = params.get("keyword");
		if (keyword != null && !keyword.isEmpty() && !String.valueOf(item.get("name")).contains(keyword)) return false;
		if (!filtered) return true;
		String district = params.getOrDefault("district", "0");
		if (!any(district) && !district.equals(item.get("district_key")) && !district.equals(item.get("area_key"))) return false;
		String room = params.getOrDefault("room", "0");
		if (!any(room) && !List.of(String.valueOf(item.get("rooms")).split(",")).contains(room)) return false;
		String range = params.getOrDefault("price", params.getOrDefault("pricerange", "0"));
		if (any(range)) return true;
		String[] bounds = range.split("-");
		String text = String.valueOf(item.getOrDefault("price", item.get("price_display"))).replaceFirst("^(\\d*).*", "$1");
		long price = text.isEmpty() ? 0 : Long.parseLong(text);
		long lo = Long.parseLong(bounds[0]), hi = bounds.length > 1 ? Long.parseLong(bounds[1]) : 0;
		return price >= lo && (hi == 0 || price <= hi);
	}

	private static boolean any(String condition) {
		return condition.isEmpty() || condition.equals("0");
	}

	/** Sets each house's distance in km (one decimal) from the request's x, y and sorts nearest first. */
	@SuppressWarnings("unchecked")
	private static void byDistance(List<Object> houses, Map<String, String> params) {
		double x = Double.parseDouble(params.get("x")), y = Double.parseDouble(params.get("y"));
		Map<Object, Double> km = new IdentityHashMap<>();
		for (Object item : houses) {
			Map<String, Object> house = (Map<String, Object>) item;
			double lat1 = Math.toRadians(y), lat2 = Math.toRadians(Double.parseDouble((String) house.get("y")));
			double dLng = Math.toRadians(Double.parseDouble((String) house.get("x")) - x);
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
			km.put(item, 6371 * 2 * Math.asin(Math.sqrt(a)));
			house.put("distance", String.format(Locale.ROOT, "%.1f", km.get(item)));
		}
		houses.sort((a, b) -> Double.compare(km.get(a), km.get(b)));
	}

	/** data/<path without .json>/<city>.json when it exists, else data/<path>; null when neither does. */
	private Object read(String path, String city) throws IOException {
		if (path.contains("..")) return null;
		Path file = data.resolve(path);
		if (city != null && city.matches("\\w+")) {
			Path byCity = data.resolve(path.replaceFirst("\\.json$", "") + "/" + city + ".json");
			if (Files.isRegularFile(byCity)) file = byCity;
		}
		return Files.isRegularFile(file) ? Json.parse(Files.readString(file)) : null;
	}

	@SuppressWarnings("unchecked")
	private Object nearestCity(double lat, double lng) throws IOException {
		Map<String, Object> best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Object item : (List<Object>) ((Map<String, Object>) read("city/list.json", null)).get("entry")) {
			Map<String, Object> city = (Map<String, Object>) item;
			double dx = Double.parseDouble((String) city.get("x")) - lng;
			double dy = Double.parseDouble((String) city.get("y")) - lat;
			if (dx * dx + dy * dy < bestDistance) {
				bestDistance = dx * dx + dy * dy;
				best = city;
			}
		}
		Map<String, Object> located = new LinkedHashMap<>();
		located.put("city_cn", best.get("city_cn"));
		located.put("city_en", best.get("id"));
		located.put("is_site_city", "1");
		located.put("esf", best.get("esf"));
		located.put("ljd", best.get("ljd"));
		located.put("map", Map.of("x", best.get("x"), "y", best.get("y")));
		return entry(located);
	}

	@SuppressWarnings("unchecked")
	private Object poll(String path, String uuid) throws IOException {
		List<Object> fresh = new ArrayList<>();
		synchronized (polled) {
			Set<Object> given = polled.computeIfAbsent(path + " " + uuid, k -> new HashSet<>());
			for (Object item : (List<Object>) ((Map<String, Object>) read(path, null)).get("entry")) {
				if (given.add(((Map<String, Object>) item).get("id"))) fresh.add(item);
			}
		}
		return entry(fresh);
	}

	private Object apply(Map<String, String> params) {
		String name = params.getOrDefault("name", "").trim();
		String mobile = params.getOrDefault("mobile", "").trim();
		if (name.isEmpty()) return error("请填写姓名", 1);
		if (!mobile.matches("\\d{11}")) return error("手机号码格式不正确", 2);
		synchronized (signUps) {
			signUps.add(params);
		}
		return entry(Map.of("status", "succ"));
	}

	private static Map<String, Object> entry(Object value) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("entry", value);
		return reply;
	}

	private static Map<String, Object> error(String message, int code) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("error", message);
		reply.put("error_code", code);
		return reply;
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** A small JSON reader and writer: objects, arrays, strings, numbers, true, false, null. */
	static class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String text) {
			Json json = new Json(text);
			Object value = json.value();
			json.space();
			if (json.i != text.length()) throw new IllegalArgumentException("trailing text at " + json.i);
			return value;
		}

		private void space() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		}

		private Object value() {
			space();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<>();
				i++;
				space();
				if (s.charAt(i) == '}') {
					i++;
					return map;
				}
				do {
					space();
					String key = string();
					space();
					expect(':');
					map.put(key, value());
					space();
				} while (s.charAt(i++) == ',');
				if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("expected } at " + i);
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<>();
				i++;
				space();
				if (s.charAt(i) == ']') {
					i++;
					return list;
				}
				do {
					list.add(value());
					space();
				} while (s.charAt(i++) == ',');
				if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("expected ] at " + i);
				return list;
			}
			if (c == '"') return string();
			for (String word : new String[] { "true", "false", "null" }) {
				if (s.startsWith(word, i)) {
					i += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			}
			int start = i;
			while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
			if (start == i) throw new IllegalArgumentException("unexpected " + c + " at " + i);
			String number = s.substring(start, i);
			return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
		}

		private void expect(char c) {
			if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
		}

		private String string() {
			expect('"');
			StringBuilder sb = new StringBuilder();
			for (char c; (c = s.charAt(i++)) != '"';) {
				if (c == '\\') {
					char e = s.charAt(i++);
					switch (e) {
						case 'n': sb.append('\n'); break;
						case 't': sb.append('\t'); break;
						case 'r': sb.append('\r'); break;
						case 'b': sb.append('\b'); break;
						case 'f': sb.append('\f'); break;
						case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
						default: sb.append(e);
					}
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		}

		@SuppressWarnings("unchecked")
		static String write(Object value) {
			if (value == null) return "null";
			if (value instanceof String) {
				StringBuilder sb = new StringBuilder("\"");
				for (char c : ((String) value).toCharArray()) {
					if (c == '"' || c == '\\') sb.append('\\').append(c);
					else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
					else sb.append(c);
				}
				return sb.append('"').toString();
			}
			if (value instanceof Map) {
				StringBuilder sb = new StringBuilder("{");
				for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
					if (sb.length() > 1) sb.append(',');
					sb.append(write(e.getKey())).append(':').append(write(e.getValue()));
				}
				return sb.append('}').toString();
			}
			if (value instanceof List) {
				StringBuilder sb = new StringBuilder("[");
				for (Object item : (List<Object>) value) {
					if (sb.length() > 1) sb.append(',');
					sb.append(write(item));
				}
				return sb.append(']').toString();
			}
			return String.valueOf(value);
		}
	}
}
