/*
 * Stand-in for the billing server: a small HTTP server on 127.0.0.1 that answers session,
 * certificate, order and unsubscribe requests from what they carry. It answers unpaid: an order
 * gets a not-paid result and a licence check finds none. With paid set (tests only) it asks to
 * confirm each order with a question, then issues order ids and keeps subscriptions, which
 * unsubscribe ends. Point the library at it with the system property "mm.billing.url" set to url().
 */
package com.zentezo.vending;

import com.ccit.wlan.phone.MMClientSDK_ForPhone;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class BillingServer {

	public volatile boolean paid = false;
	/** How long each answer waits, in ms. */
	public volatile int delay = 0;
	/** "imsi:productId" of each subscription held. */
	public final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
	/** IMSI to the certificate issued for it. */
	public final Map<String, String> certs = new ConcurrentHashMap<>();
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, String> answers = new ConcurrentHashMap<>();
	private final Random random = new Random();
	private final HttpServer server;

	public BillingServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		JSONObject res = new JSONObject();
		try {
			Thread.sleep(delay);
			JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			if (ex.getRequestURI().getPath().equals("/order")) {
				order(req, res);
			} else if (req.getString("type").equals("session")) {
				String sid = UUID.randomUUID().toString();
				sessions.put(sid, req.optString("imsi"));
				res.put("sessionId", sid).put("serverUrl", url() + "order")
						.put("productName", "Product " + req.optString("productId"))
						.put("licensed", subscriptions.contains(req.optString("imsi") + ":" + req.optString("productId")));
			} else if (req.getString("type").equals("cert")) {
				String cert = UUID.randomUUID().toString();
				certs.put(req.getString("imsi"), cert);
				res.put("cert", cert);
			} else {
				res.put("resultCode", unsubscribe(req));
			}
		} catch (Exception e) {
			res = new JSONObject();
		}
		byte[] bytes = res.toString().getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(res.length() == 0 ? 400 : 200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private String unsubscribe(JSONObject req) {
		String imsi = sessions.get(req.optString("sid"));
		String cert = certs.get(req.optString("imsi"));
		if (req.optString("productId").isEmpty()) {
			return "5";
		} else if (imsi == null) {
			return "11";
		} else if (cert == null || !MMClientSDK_ForPhone.sign(cert, req.optString("sid")).equals(req.optString("sign"))) {
			return "14";
		}
		return subscriptions.remove(imsi + ":" + req.optString("productId")) ? "0" : "2";
	}

	private void order(JSONObject req, JSONObject res) throws Exception {
		if (!paid) {
			res.put("code", "1");
			return;
		}
		JSONObject device = new JSONObject(req.getString("deviceInfo"));
		String answer = answers.remove(device.optString("questionToken"));
		if (req.optBoolean("confirmed") && answer != null && answer.equals(device.optString("answer"))) {
			subscriptions.add(sessions.get(req.getString("sessionId")) + ":" + req.getString("productId"));
			res.put("code", "0").put("orderId", UUID.randomUUID().toString());
			return;
		}
		String token = UUID.randomUUID().toString();
		answer = String.valueOf(1000 + random.nextInt(9000));
		answers.put(token, answer);
		BufferedImage image = new BufferedImage(40, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(token.hashCode()));
		g.fillRect(0, 0, 40, 16);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		res.put("code", "2").put("needConfirm", true).put("questionToken", token).put("dyQuestion", "Type " + answer)
				.put("prompt", "Pay for " + req.optString("quantity") + " x " + req.optString("productName") + "?")
				.put("licenseImage", Base64.getEncoder().encodeToString(png.toByteArray())).put("renewable", "0");
	}
}
