/*
 * Stand-in for the game server behind Config.SITE_URL: a small HTTP server on 127.0.0.1 that serves
 * a plain game page and the sign-in and order paths SocialApi calls, answering from each request.
 * Point the app at it with the system property "powersanguo.site" set to url().
 */
package com.dorleno.PowerSanguo.ralnevan;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

	private final HttpServer server;
	/** Temporary credentials issued and not yet exchanged. */
	private final Map<String, Boolean> tempTokens = new ConcurrentHashMap<>();
	/** Access token to uin. */
	private final Map<String, String> players = new ConcurrentHashMap<>();
	private final Map<String, String> uins = new ConcurrentHashMap<>();
	/** "uin:orderId:transactionId" of each committed order. */
	public final List<String> committed = new CopyOnWriteArrayList<>();

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> answer(ex, 200, "text/html",
				"<html><body><h1>PowerSanguo</h1></body></html>"));
		handle(Config.API_URL_TEMP_CREDENTIAL, form -> {
			String token = UUID.randomUUID().toString();
			tempTokens.put(token, true);
			return "{\"token\":\"" + token + "\"}";
		});
		handle(Config.API_URL_REQUEST_ACCESS_TOKEN, form -> {
			String user = form.get("verifier");
			if (tempTokens.remove(String.valueOf(form.get("token"))) == null || user == null || user.isEmpty()) {
				return null;
			}
			String uin = uins.computeIfAbsent(user, u -> String.valueOf(10000 + uins.size()));
			String token = UUID.randomUUID().toString();
			players.put(token, uin);
			return "{\"uin\":\"" + uin + "\",\"nickname\":\"" + user + "\",\"token\":\"" + token + "\"}";
		});
		handle(Config.API_URL_COMMIT_ORDER, form -> {
			String uin = players.get(String.valueOf(form.get("token")));
			if (uin == null || form.get("order_id") == null) {
				return null;
			}
			committed.add(uin + ":" + form.get("order_id") + ":" + form.get("transaction_id"));
			return "{\"committed\":true}";
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	interface Api {
		/** The JSON answer, or null to refuse the request. */
		String call(Map<String, String> form);
	}

	private void handle(String path, Api api) {
		server.createContext(path, ex -> {
			Map<String, String> form = new HashMap<>();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
			}
			String json = api.call(form);
			answer(ex, json == null ? 403 : 200, "application/json", json == null ? "{}" : json);
		});
	}

	private static void answer(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
