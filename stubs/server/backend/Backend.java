// Part of the replacement for the app's backend, a small working server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's backend: a small working server on loopback that serves the /v011/... paths
 * the app posts to (JSON bodies, the sign-in token in the "token" header), keeps its data in memory
 * (seeded from the JSON files beside this class), serves the placeholder pictures that data names (PNG
 * files beside it, at the same paths), and embeds the MQTT broker that pushes messages to the
 * app. Each area of the API registers its paths in its own class. Start: {@link #start()}; or run
 * {@link #main(String[])} to keep it up by itself.
 */
public class Backend {

	/** Thrown by a handler to answer {"status":"failure","failCode":code,"failMessage":message}. */
	public static class Fail extends RuntimeException {
		public final String code;

		public Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One request: its JSON body (an object, or the raw text when the app posts a bare value). */
	public static class Call {
		public final String path;
		public final String raw;
		public final JSONObject body;
		public final String token;

		Call(String path, String raw, String token) {
			this.path = path;
			this.raw = raw;
			this.token = token;
			Object parsed = null;
			try {
				parsed = raw.isEmpty() ? null : JSON.parse(raw);
			} catch (Exception e) {
				parsed = null;
			}
			this.body = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
		}

		public String str(String key) {
			String value = body.getString(key);
			return value == null ? "" : value;
		}
	}

	public interface Handler {
		Object handle(Call call);
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	public Store store = new Store();
	private HttpServer http;
	private Server broker;

	/** The address the app's hello-jni replacement points at: SUPERTRUCK_HTTP, else 127.0.0.1:18080. */
	public static URI httpUri() {
		String url = System.getenv("SUPERTRUCK_HTTP");
		return URI.create(url == null || url.isEmpty() ? "http://127.0.0.1:18080" : url);
	}

	/** The broker's host: SUPERTRUCK_MQTT_HOST, else 127.0.0.1 (the app connects to its port 1883). */
	public static String mqttHost() {
		String host = System.getenv("SUPERTRUCK_MQTT_HOST");
		return host == null || host.isEmpty() ? "127.0.0.1" : host;
	}

	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	private void registerAll() {
		AppApi.register(this);
		UserApi.register(this);
		SupplyApi.register(this);
		RouteApi.register(this);
		WaybillApi.register(this);
		AccountApi.register(this);
		FriendApi.register(this);
		MeApi.register(this);
		DeviceApi.register(this);
	}

	/** Back to the seeded data: new users and sign-ins, and every area's paths and data anew. */
	public synchronized void reset() {
		synchronized (store) {
			store = new Store();
			registerAll();
		}
	}

	public Backend start() throws Exception {
		registerAll();
		Properties props = new Properties();
		props.setProperty("host", mqttHost());
		props.setProperty("port", "1883");
		props.setProperty("persistence_enabled", "false");
		props.setProperty("allow_anonymous", "true");
		props.setProperty("allow_zero_byte_client_id", "true");
		props.setProperty("netty.epoll", "false");
		broker = new Server();
		broker.startServer(new MemoryConfig(props));
		http = HttpServer.create(new InetSocketAddress(httpUri().getHost(), httpUri().getPort()), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				serve(exchange);
			}
		});
		http.start();
		return this;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
		}
		if (broker != null) {
			broker.stopServer();
		}
	}

	private void serve(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			// the pictures the data names (guides, banners, shippers' papers): PNG files beside the seed
			InputStream picture = path.endsWith(".png") ? Backend.class.getResourceAsStream(path.substring(1)) : null;
			if (picture != null) {
				byte[] png = readAll(picture);
				picture.close();
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, png.length);
				exchange.getResponseBody().write(png);
				return;
			}
			String raw = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
			Call call = new Call(path, raw, exchange.getRequestHeaders().getFirst("token"));
			JSONObject reply = new JSONObject(true);
			Handler handler = routes.get(path);
			int code = 200;
			if (handler == null) {
				code = 404;
				reply.put("status", "failure");
				reply.put("failCode", "404");
				reply.put("failMessage", "no such path " + path);
			} else {
				synchronized (store) {
					try {
						Object result = handler.handle(call);
						reply.put("status", "success");
						reply.put("result", result);
					} catch (Fail f) {
						reply.put("status", "failure");
						reply.put("failCode", f.code);
						reply.put("failMessage", f.getMessage());
					}
				}
			}
			byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(code, out.length);
			exchange.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	/** The signed-in user that the request's token names; fail code 1000 when none does. */
	public JSONObject user(Call call) {
		JSONObject user = call.token == null ? null : store.byToken.get(call.token);
		if (user == null) {
			throw new Fail("1000", "请重新登录");
		}
		return user;
	}

	/** Publishes a push message to the MQTT topic, as the real backend does when an event happens. */
	public void publish(String topic, String payload) {
		broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
				.qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
				.build(), "backend");
	}

	/** The seed data file backend/NAME.json on the class path. */
	public static JSONArray seed(String name) {
		try (InputStream in = Backend.class.getResourceAsStream(name + ".json")) {
			return JSON.parseArray(new String(readAll(in), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("seed " + name, e);
		}
	}

	/** The page of the list that a request asks for: "page" from 1, "pageSize" (else the given size). */
	public static <T> List<T> page(List<T> list, JSONObject request, int pageSize) {
		int asked = number(request.getString("pageSize"), 0);
		int size = asked > 0 ? asked : pageSize;
		int from = Math.min((Math.max(number(request.getString("page"), 1), 1) - 1) * size, list.size());
		return new ArrayList<T>(list.subList(from, Math.min(from + size, list.size())));
	}

	/** The whole number in the text, or OTHERWISE where there is none. */
	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		new Backend().start();
		System.out.println("backend on " + httpUri() + ", MQTT on " + mqttHost() + ":1883");
	}
}
