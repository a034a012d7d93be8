// Stand-in for the app's backend: the XML API the request classes in com.ralbemex.network call,
// answered from stubs/server/data.xml and kept in memory (users, tokens, SMS codes, captchas, tasks).
package com.ralbemex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Start with {@code main(port [data.xml])}, or {@link #start(int)} from tests (port 0 = a free
 * port). Listens on 127.0.0.1 only.
 */
public class ReplacementServer {

	/** One endpoint: returns an {@link Xml} reply, a {@link Raw} reply or an HTML String. */
	public interface Api {
		Object handle(Req r) throws Exception;
	}

	/** A reply that is not a Resp document (images, GBK bank list). */
	public static class Raw {
		final int status;
		final String type;
		final byte[] body;

		public Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** Thrown by an endpoint to answer {@code <Resp code desc/>} at once. */
	public static class Fail extends Exception {
		final int code;

		public Fail(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	static final long TOKEN_LIFE_MS = 30L * 24 * 3600 * 1000;

	private final HttpServer http;
	public final Data data;
	private final Map<String, Api> routes = new ConcurrentHashMap<String, Api>();
	private final Map<String, HttpHandler> prefixes = new ConcurrentHashMap<String, HttpHandler>();

	private ReplacementServer(int port, File dataFile) throws Exception {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		data = new Data(dataFile);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "replacement-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::dispatch);
		prefixes.put("/stub/cloud/", new CloudSearchApi(this));
		LaunchApi.register(this);
		StoreApi.register(this);
		Users.register(this);
		CardApi.register(this);
		http.start();
		log("Replacement server on " + getBaseUrl() + " with " + dataFile);
	}

	public static ReplacementServer start(int port) throws Exception {
		return new ReplacementServer(port, findData());
	}

	public static ReplacementServer start(int port, File dataFile) throws Exception {
		return new ReplacementServer(port, dataFile);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		if (args.length > 1) {
			start(port, new File(args[1]));
		} else {
			start(port);
		}
		Thread.currentThread().join();
	}

	/** data.xml beside this source: found from the working directory (the project root) upwards. */
	static File findData() {
		String prop = System.getProperty("replacement.data");
		if (prop != null) {
			return new File(prop);
		}
		File dir = new File("").getAbsoluteFile();
		while (dir != null) {
			File f = new File(dir, "stubs/server/data.xml");
			if (f.isFile()) {
				return f;
			}
			dir = dir.getParentFile();
		}
		return new File("stubs/server/data.xml");
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	/** Registers an endpoint at an exact path. */
	public void route(String path, Api api) {
		routes.put(path, api);
	}

	static void log(String line) {
		System.out.println("[server] " + line);
	}

	private void dispatch(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			for (Map.Entry<String, HttpHandler> e : prefixes.entrySet()) {
				if (path.startsWith(e.getKey())) {
					log(ex.getRequestMethod() + " " + path);
					e.getValue().handle(ex);
					return;
				}
			}
			Req r = new Req(ex, getBaseUrl());
			log(r.logLine());
			Object out;
			Api api = routes.get(path);
			if (api != null) {
				try {
					out = api.handle(r);
				} catch (Fail f) {
					out = new Xml(f.code, f.getMessage());
				}
			} else if (path.startsWith("/img/")) {
				out = new Raw(200, "image/png", placeholder(path));
			} else if (path.startsWith("/user/icon/")) {
				Rec u = findUser("appId", path.substring(11).replace(".jpg", ""));
				byte[] icon = u == null ? null : data.icons.get(u.attr("appId"));
				out = icon == null ? new Raw(200, "image/png", placeholder(path)) : new Raw(200, "image/jpeg", icon);
			} else if (path.startsWith("/5/")) {
				out = Pages.page(this, r);
			} else {
				out = null;
			}
			if (out == null) {
				send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			} else if (out instanceof Xml) {
				String xml = ((Xml) out).toString(r.base);
				log("  -> " + (xml.length() > 300 ? xml.substring(0, 300) + "..." : xml));
				send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
			} else if (out instanceof Raw) {
				Raw raw = (Raw) out;
				send(ex, raw.status, raw.type, raw.body);
			} else {
				send(ex, 200, "text/html; charset=UTF-8", String.valueOf(out).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
		}
	}

	public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** Reverses the app's field encoder (com.cipher.codec.util.StringEncryptor: Base64 of UTF-8). */
	public static String decode(String s) {
		try {
			return new String(java.util.Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static byte[] gbk(String s) {
		return s.getBytes(Charset.forName("GBK"));
	}

	/** A small solid PNG whose colour follows from the path. */
	static byte[] placeholder(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		return png(img);
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- tokens -------------------------------------------------------------------------

	/** A new session for the user: sets its accessToken and returns it. */
	public String login(Rec user) {
		String token = java.util.UUID.randomUUID().toString().replace("-", "");
		Rec s = new Rec("session").set("appId", user.attr("appId")).set("expires", System.currentTimeMillis() + TOKEN_LIFE_MS);
		s.kids.add(user);
		data.tokens.put(token, s);
		return token;
	}

	/** The token check (9001 missing, 9002 unknown, 9003 expired, 9004 appId mismatch). */
	public Rec auth(Req r) throws Fail {
		String token = r.param("accessToken");
		if (token.isEmpty()) {
			throw new Fail(9001, "用户未登录");
		}
		Rec s = data.tokens.get(token);
		if (s == null) {
			throw new Fail(9002, "登录已失效，请重新登录");
		}
		if (Long.parseLong(s.attr("expires")) < System.currentTimeMillis()) {
			data.tokens.remove(token);
			throw new Fail(9003, "登录已过期，请重新登录");
		}
		if (!r.param("appId").isEmpty() && !r.param("appId").equals(s.attr("appId"))) {
			throw new Fail(9004, "账号信息不符，请重新登录");
		}
		r.user = s.kids.get(0);
		return r.user;
	}

	/** The user signed in by this request's token, or null (no check, no error). */
	public Rec optionalUser(Req r) {
		Rec s = data.tokens.get(r.param("accessToken"));
		return s == null ? null : s.kids.get(0);
	}

	public Rec findUser(String key, String value) {
		for (Rec u : data.users.values()) {
			if (u.attr(key).equals(value)) {
				return u;
			}
		}
		return null;
	}
}
