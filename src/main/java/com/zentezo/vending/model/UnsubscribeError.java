/*
 * Builds the JSON body of an order one field at a time; OrderClient sends its toString, and the
 * order handlers read fields back with get.
 */
package com.zentezo.vending.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of an order request, sent as JSON.
 */
public class UnsubscribeError {

	private final JSONObject body = new JSONObject();

	private void put(String key, Object value) {
		// The checked JSONException becomes an IllegalArgumentException, so the setters need no
		// throws clause; org.json also drops the key when the value is null, so setting null
		// removes a field.
		try {
			body.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Null when the key is absent.
	 */
	public String get(String key) { return body.optString(key, null); }
	public void setAppKey(String appKey) { put("appKey", appKey); }
	public void setAppId(String appId) { put("appId", appId); }
	public void setProductName(String productName) { put("productName", productName); }
	public void setPaycode(String paycode) { put("paycode", paycode); }
	public void setQuantity(String quantity) { put("quantity", quantity); }
	public void setDeviceInfo(String deviceInfo) { put("deviceInfo", deviceInfo); }
	public void setTransactionId(String transactionId) { put("transactionId", transactionId); }
	public void setProductId(String productId) { put("productId", productId); }
	public void setConfirmed(Boolean confirmed) { put("confirmed", confirmed); }
	public void setSessionId(String sessionId) { put("sessionId", sessionId); }

	@Override
	public String toString() {
		// Example: setProductId("P1") then setQuantity("2") gives
		// {"productId":"P1","quantity":"2"}; key order is not fixed.
		return body.toString();
	}
}
