package com.zentezo.vending.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A billing session from the server: its id, the server for orders, the product and whether its
 * licence is held.
 */
public class SessionConfig {

	public static class Session {
		private final String sessionId;
		private final String serverUrl;

		Session(String sessionId, String serverUrl) {
			this.sessionId = sessionId;
			this.serverUrl = serverUrl;
		}

		public String getSessionId() { return sessionId; }
		public String getServerUrl() { return serverUrl; }
	}

	private final Session session;
	private final String productName;
	private final boolean licensed;

	public SessionConfig(JSONObject json) throws JSONException {
		session = new Session(json.getString("sessionId"), json.getString("serverUrl"));
		productName = json.optString("productName");
		licensed = json.optBoolean("licensed");
	}

	public Session getSession() { return session; }
	public String getProductName() { return productName; }
	public boolean isLicensed() { return licensed; }
}
