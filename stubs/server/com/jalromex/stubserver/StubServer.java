// Stand-in for the app's backend, which cannot be had here: a loopback HTTP server (JDK httpserver + Gson)
// that answers the app's calls from memory, with content from zhaojiao-data.json. Started by the tests and the start.
package com.jalromex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {
	/** 支付通道：默认永远未支付，只有测试代码可换成自己的 */
	public interface Billing {
		boolean pay(int userId, int money);
	}

	static final String PREFIX = "/shichengzhaojiao/";
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final HttpServer server;
	private final Backend backend;
	private final byte[] placeholder;

	private StubServer(HttpServer server) throws IOException {
		this.server = server;
		JsonObject data = GSON.fromJson(new InputStreamReader(
				StubServer.class.getResourceAsStream("/zhaojiao-data.json"), StandardCharsets.UTF_8), JsonObject.class);
		backend = new Backend(data, baseUrl());
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, 0x7FA7C9);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		placeholder = out.toByteArray();
	}

	public static StubServer start() {
		return start(0);
	}

	/** port 0: a free port */
	public static StubServer start(int port) {
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			StubServer stub = new StubServer(s);
			s.createContext("/", stub::handle);
			s.start();
			return stub;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
	}

	public void stop() {
		server.stop(0);
	}

	public String sentCode(String phone) {
		synchronized (backend) {
			return backend.codes.get(phone);
		}
	}

	public void setBilling(Billing b) {
		synchronized (backend) {
			backend.billing = b;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String p = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.substring(1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		synchronized (backend) {
			try {
				if (p.matches("(?i).*\\.(png|jpe?g)")) {
					body = backend.pics.getOrDefault(p, placeholder);
					type = body.length > 1 && body[0] == (byte) 0xFF && body[1] == (byte) 0xD8 ? "image/jpeg" : "image/png";
				} else {
					Map<String, String> q = query(ex.getRequestURI().getRawQuery());
					String form = ex.getRequestHeaders().getFirst("Content-Type");
					if (form != null && form.startsWith("application/x-www-form-urlencoded")) // 表单提交的参数在请求体里
						q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
					if (p.equals("users/uploadPic")) { // 应用把回答原样显示
						type = "text/plain; charset=utf-8";
						body = backend.upload(Backend.num(q.get("u_id")), filePart(ex.getRequestBody().readAllBytes(),
								ex.getRequestHeaders().getFirst("Content-Type"))).getBytes(StandardCharsets.UTF_8);
					} else {
						body = GSON.toJson(backend.call(p, q)).getBytes(StandardCharsets.UTF_8);
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				body = GSON.toJson(Backend.env(false, "服务器错误")).getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** 查询串按 UTF-8 解码，+ 为空格，未编码的字符原样保留 */
	static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null) return m;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i < 0) m.put(decode(kv), "");
			else m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
		}
		return m;
	}

	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); ) {
			int c = s.codePointAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 3;
				continue;
			}
			if (c == '+') b.write(' ');
			else if (c < 256) b.write(c);
			else b.writeBytes(new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8));
			i += Character.charCount(c);
		}
		return b.toString(StandardCharsets.UTF_8);
	}

	/** multipart/form-data 中的文件部分（有 filename 的那一段，否则第一段）；不是 multipart 时即整个请求体 */
	private static byte[] filePart(byte[] body, String contentType) {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) return body;
		String boundary = "--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
		String s = new String(body, StandardCharsets.ISO_8859_1);
		int f = s.indexOf("filename=");
		int start = s.indexOf("\r\n\r\n", f >= 0 ? f : s.indexOf(boundary));
		int end = start < 0 ? -1 : s.indexOf("\r\n" + boundary, start + 4);
		return end < 0 ? body : Arrays.copyOfRange(body, start + 4, end);
	}
}
