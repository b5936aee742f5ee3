/*
 * Base for billing requests: it holds the app's id and key, its context and listener, the device's
 * ids, the product and the result status. body(type) turns the common part into the JSON each
 * request sends. RequestThread reads the context and body("session"), and UnsubscribeRequest adds
 * its own fields to body("unsubscribe").
 */
package com.zentezo.vending.net;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import mm.vending.OnPurchaseListener;
import mm.vending.OnPurchaseListener.StatusCode;

/**
 * What every billing request carries: the app, the device and, once known, its result.
 */
public class BaseRequest {

	/**
	 * Protected so subclasses can set these directly, as UnsubscribeRequest's constructor does.
	 */
	protected String appId;
	protected String appKey;
	protected Context context;
	protected OnPurchaseListener listener;
	/**
	 * Defaults to a phone.
	 */
	private boolean phone = true;
	private String deviceId;
	private String imsi;
	private String clientId;
	private String productId;
	/**
	 * Null until a task records a result.
	 */
	private StatusCode status;

	public void setAppId(String appId) { this.appId = appId; }
	public String getAppId() { return appId; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
	public String getAppKey() { return appKey; }
	public void setActivity(Activity activity) { this.context = activity; }
	public Context getContext() { return context; }
	public OnPurchaseListener getListener() { return listener; }
	public void setPhone(boolean phone) { this.phone = phone; }
	public boolean isPhone() { return phone; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
	public void setImsi(String imsi) { this.imsi = imsi; }
	public void setClientId(String clientId) { this.clientId = clientId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getProductId() { return productId; }
	public void setStatus(StatusCode status) { this.status = status; }
	public StatusCode getStatus() { return status; }

	/** The request body sent to the billing server for this request type. */
	public JSONObject body(String type) throws JSONException {
		// org.json drops a key whose value is null, so unset fields are simply missing. Example:
		// with only appId "A" and productId "P" set, body("session") gives
		// {"type":"session","appId":"A","productId":"P"}.
		return new JSONObject().put("type", type).put("appId", appId).put("productId", productId)
				.put("imsi", imsi).put("deviceId", deviceId).put("clientId", clientId);
	}
}
