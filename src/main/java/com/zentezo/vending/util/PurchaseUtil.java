package com.zentezo.vending.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.zentezo.vending.fingerprint.FingerprintUtil;
import com.zentezo.vending.net.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

import mm.vending.OnPurchaseListener;
import mm.vending.OnPurchaseListener.StatusCode;

public class PurchaseUtil {

	/** A large or extra-large screen is a pad. */
	public static Boolean isPhone() {
		int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Hands the result to the listener's onBillingFinish on the main thread. */
	public static void notifyResult(final StatusCode code, final HashMap result, BaseRequest request,
			final OnPurchaseListener listener) {
		Logger.log(1, "PurchaseUtil", "result: " + code);
		if (request != null) {
			request.setStatus(code);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onBillingFinish(code, result);
			}
		});
	}

	/** The app's fingerprint and, when the server asked a question, its token and the answer. */
	public static String getDeviceInfo(Activity activity) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("fingerprint", FingerprintUtil.fingerprint);
		if (FingerprintUtil.hasDyQuestion) {
			info.put("questionToken", FingerprintUtil.questionToken);
			info.put("answer", FingerprintUtil.answer);
		}
		return new JSONObject(info).toString();
	}
}
