// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A small HTTP server on 127.0.0.1:PORT that answers the app's calls. Every path takes
 * mod + action (POST form body or GET query) and runs the action registered for that pair.
 * A request without mod/action is served by a row of the "pages" table ({path, html}).
 *
 * Adding an area: write XxxActions.java with a static register(StandInServer s) that calls
 * s.on(mod, action, r -> ...) for each action, and add one line to the constructor.
 */
public class StandInServer {
	public static final int PORT = 18571;
	private static StandInServer running;

	public final Store store = new Store();
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private HttpServer http;

	public StandInServer() {
		// One line per area.
		LoginActions.register(this);
		CartActions.register(this);
		OrderActions.register(this);
		OrderStepActions.register(this);
		AccountActions.register(this);
		ZoneOwnerActions.register(this);
		BrowseActions.register(this);
		WareActions.register(this);
		SubAccountActions.register(this);
		ResourceActions.register(this);
	}

	/** Registers the action for mod + action (exact, case-sensitive). */
	public void on(String mod, String action, Action a) {
		actions.put(mod + "/" + action, a);
	}

	/** Starts the server, or returns the one already running. */
	public static synchronized StandInServer start() {
		if (running == null) {
			StandInServer s = new StandInServer();
			try {
				s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			s.http.createContext("/", s::handle);
			s.http.start();
			running = s;
		}
		return running;
	}

	public void stop() {
		synchronized (StandInServer.class) {
			if (http != null) {
				http.stop(0);
				http = null;
			}
			if (running == this) {
				running = null;
			}
		}
	}

	/** Reloads the seed data and clears sessions, codes and tokens. */
	public void reset() {
		store.reset();
	}

	public static void main(String[] args) {
		start();
		System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/");
	}

	/** Runs one request without HTTP (also used by handle). */
	public Object call(Req r) {
		String mod = r.get("mod"), action = r.get("action");
		synchronized (store) {
			try {
				if (mod.isEmpty() && action.isEmpty()) {
					JSONObject page = store.find("pages", "path", trimSlash(r.path));
					return page == null ? null : page.optString("html");
				}
				Action a = actions.get(mod + "/" + action);
				if (a == null) {
					return Req.fail("未知的接口：" + mod + "/" + action);
				}
				Object o = a.run(r);
				return o == null ? Req.fail("没有数据") : o;
			} catch (Exception e) {
				e.printStackTrace();
				return Req.fail("服务器出错：" + e);
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> params = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), params);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			}
			Req r = new Req(store, ex.getRequestMethod(), ex.getRequestURI().getPath(), params);
			Object o = call(r);
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " "
					+ r.get("mod") + "/" + r.get("action") + (o == null ? " -> 404" : ""));
			int code = 200;
			String type = "text/html; charset=utf-8";
			if (o == null) {
				code = 404;
				o = "<html><body>404 Not Found</body></html>";
			} else if (o instanceof JSONObject) {
				type = "application/json; charset=utf-8";
			}
			byte[] body = o.toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} finally {
			ex.close();
		}
	}

	private static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String trimSlash(String p) {
		while (p != null && p.startsWith("/")) {
			p = p.substring(1);
		}
		return p == null ? "" : p;
	}
}
