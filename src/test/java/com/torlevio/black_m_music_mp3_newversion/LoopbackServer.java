package com.torlevio.black_m_music_mp3_newversion;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A loopback HTTP server answering every GET with body; as the JVM's HTTP proxy it answers the app's own host too. */
class LoopbackServer implements AutoCloseable {
	volatile String body;
	private final HttpServer server;

	LoopbackServer(String body) throws IOException {
		this.body = body;
		// Port 0 lets the system pick a free port. A backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The body is read on every request. The Content-Length is the UTF-8 byte count, not
			// the character count.
			byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Makes this server the JVM's HTTP proxy until it is closed; once closed, the proxy answers nothing. */
	LoopbackServer asProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	@Override
	public void close() {
		// Stop at once, without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * Without clearing these, later tests in the same JVM keep sending HTTP to a closed port.
	 */
	static void noProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The content JSON with count articles in one category. */
	static String json(String prefix, int count) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// Entries are comma-separated and named prefix plus index. For example, json("Item",
			// 2) yields Item0 and Item1.
			items.append(i == 0 ? "" : ",").append("{\"content_title\":\"").append(prefix).append(i)
					.append("\",\"content_url\":\"pages/biography.html\",\"content_category\":\"News\","
							+ "\"content_type\":\"article\",\"content_pathmp3\":\"\"}");
		}
		return "{\"alllistcontent\":[" + items + "]}";
	}
}
