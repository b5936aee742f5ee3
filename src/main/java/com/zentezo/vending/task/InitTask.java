/*
 * An AsyncTask that fetches and installs the device's security certificate. doInBackground posts a
 * "cert" request with the app id and the phone SDK's IMSI and device id to the billing server. It
 * applies the returned cert through the SDK and maps the outcome to a status. onPostExecute then
 * hands that status, with the listener and request given to execute, to PurchaseUtil.notifyResult
 * on the UI thread.
 */
package com.zentezo.vending.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.zentezo.vending.net.BaseRequest;
import com.zentezo.vending.util.Logger;
import com.zentezo.vending.util.NetworkConfig;
import com.zentezo.vending.util.PurchaseUtil;
import com.ccit.wlan.phone.MMClientSDK_ForPhone;

import org.json.JSONObject;

import mm.vending.OnPurchaseListener;
import mm.vending.OnPurchaseListener.StatusCode;

/**
 * Gets the device's security certificate from the billing server; execute(listener, request).
 * finished is false while one runs.
 */
public class InitTask extends AsyncTask<Object, Void, StatusCode> {

	/**
	 * Static, so it is shared across tasks; the finally below sets it to true whatever the
	 * outcome.
	 */
	public static boolean finished = true;
	private final Activity activity;
	private final String appId;
	private OnPurchaseListener listener;
	private BaseRequest request;

	public InitTask(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	@Override
	protected StatusCode doInBackground(Object... params) {
		// execute must get the listener first and the request second; other types throw
		// ClassCastException before the try.
		listener = (OnPurchaseListener) params[0];
		request = (BaseRequest) params[1];
		try {
			JSONObject body = new JSONObject().put("type", "cert").put("appId", appId)
					.put("imsi", MMClientSDK_ForPhone.getIMSI()).put("deviceId", MMClientSDK_ForPhone.getDeviceID());
			// A null url sends to the billing server; the activity is passed so that a missing
			// network fails at once with IOException.
			String cert = new JSONObject(NetworkConfig.post(activity, null, body.toString())).getString("cert");
			// applySecCert returning 0 means success; any other code becomes CERT_VALUE_ERR.
			return MMClientSDK_ForPhone.applySecCert(cert) == 0 ? StatusCode.CERT_INIT_SUCCEED : StatusCode.CERT_VALUE_ERR;
		} catch (Exception e) {
			Logger.log(2, "InitTask", "certificate request failed", e);
			// Network errors, a non-200 answer and a missing "cert" key all end here.
			return StatusCode.CERT_ORTHER_ERR;
		} finally {
			finished = true;
		}
	}

	@Override
	protected void onPostExecute(StatusCode status) {
		PurchaseUtil.notifyResult(status, null, request, listener);
	}
}
