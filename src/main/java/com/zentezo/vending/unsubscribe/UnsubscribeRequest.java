/*
 * A BaseRequest for unsubscribing that also serves as UnsubscribeParams. RequestThread fills in
 * the session id, and a signature view arrives through setSignView. toString builds the body from
 * body("unsubscribe") plus sid, sign and channel, or sets a failure status and returns null.
 */
package com.zentezo.vending.unsubscribe;

import android.content.Context;

import com.zentezo.vending.api.UnsubscribeParams;
import com.zentezo.vending.net.BaseRequest;
import com.zentezo.vending.util.AppEnv;
import com.ccit.wlan.SignView;

import org.json.JSONException;

import mm.vending.OnPurchaseListener;
import mm.vending.OnPurchaseListener.StatusCode;

/**
 * An unsubscribe of a product within a session; toString is its body, or null, with the status
 * set, when the session id is not signed.
 */
public class UnsubscribeRequest extends BaseRequest implements UnsubscribeParams {

	private String sid;
	private SignView signView;

	public UnsubscribeRequest(Context context, String appId, OnPurchaseListener listener) {
		// Writes the inherited fields directly; the device ids and product still need their
		// setters before body() includes them.
		this.context = context;
		this.appId = appId;
		this.listener = listener;
	}

	public void setSid(String sid) { this.sid = sid; }
	public String getSid() { return sid; }
	public void setSignView(SignView signView) { this.signView = signView; }
	/**
	 * Read from AppEnv on each call, so it follows later changes to AppEnv.channel.
	 */
	public String getChannel() { return AppEnv.channel; }

	@Override
	public String toString() {
		// A missing view or a non-zero getResult counts as an invalid signature, and no body is
		// built.
		if (signView == null || signView.getResult() != 0) {
			setStatus(StatusCode.UNSUB_INVALID_SIDSIGN);
			return null;
		}
		try {
			return body("unsubscribe").put("sid", sid).put("sign", signView.getSign()).put("channel", getChannel()).toString();
		} catch (JSONException e) {
			// Sets UNSUB_SDK_ERROR and returns null, just as the signature case does.
			setStatus(StatusCode.UNSUB_SDK_ERROR);
			return null;
		}
	}
}
