/*
 * Parses the billing server's order answer once and reads fields on demand; OrderClient treats a
 * present orderId as success and otherwise uses needConfirm to pick the failure status.
 */
package com.zentezo.vending.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The billing server's answer to an order: an order id, or what to ask before confirming.
 */
public class OrderResponse {

	private final JSONObject json;

	public OrderResponse(String body) throws JSONException {
		json = new JSONObject(body);
	}

	/**
	 * Null, not "", when orderId is absent, which is exactly what OrderClient.send tests.
	 */
	public String getOrderId() { return json.optString("orderId", null); }
	public boolean needsConfirm() { return json.optBoolean("needConfirm"); }
	public String getDyQuestion() { return json.optString("dyQuestion", null); }
	public String getQuestionToken() { return json.optString("questionToken", null); }
	public Boolean getShowVerifyCode() { return json.optBoolean("showVerifyCode"); }
	/**
	 * An absent image gives "" here, unlike the getters that default to null.
	 */
	public String getLicenseImage() { return json.optString("licenseImage"); }
	public String getPrompt() { return json.optString("prompt", null); }
	/**
	 * An absent field gives "0".
	 */
	public String getRenewable() { return json.optString("renewable", "0"); }
}
