/*
 * Stand-in for the Ralnevan SDK's entry class (sign-in, social and payment service), which no
 * registry serves. The system property "ralnevan.user" names the signed-in user for tries; without
 * it login is required and login() fails. Its payment service answers unpaid.
 */
package com.ralnevan.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.ralnevan.android.cn.GlobalVAR;
import com.ralnevan.android.cn.RalnevanResource;

import java.util.ArrayList;
import java.util.List;

public class Ralnevan {

	public interface PlatformListener {
		void onLoginComplete(String userId);

		void onLoginRequired();
	}

	public interface TransactionListener {
		void onTransactionFinished(String transactionId, boolean paid);
	}

	private static final String TAG = "Ralnevan";
	public static final List<PlatformListener> listeners = new ArrayList<PlatformListener>();
	/** The payment service's answer: unpaid. */
	public static boolean paid = false;
	/** The last lifecycle call the SDK was given. */
	public static String state = "";
	private static Activity currentActivity;

	public static void registerRalnevanResource(Activity activity, String rClassName) {
		currentActivity = activity;
		RalnevanResource.getInstance().register(rClassName);
	}

	public static void initialize(Activity activity, String appId) {
		currentActivity = activity;
		GlobalVAR.sdkHelper = new GlobalVAR.SdkHelper(appId);
	}

	public static void addPlatformListener(PlatformListener listener) {
		listeners.add(listener);
	}

	public static String getUserId() {
		return System.getProperty("ralnevan.user");
	}

	public static void checkLoginStatus() {
		for (PlatformListener l : new ArrayList<PlatformListener>(listeners)) {
			if (getUserId() != null) {
				l.onLoginComplete(getUserId());
			} else {
				l.onLoginRequired();
			}
		}
	}

	/** Opens the login; it fails while nobody is signed in. */
	public static boolean login() {
		if (getUserId() == null) {
			Log.w(TAG, "login failed: no user signed in");
			return false;
		}
		for (PlatformListener l : new ArrayList<PlatformListener>(listeners)) {
			l.onLoginComplete(getUserId());
		}
		return true;
	}

	/** Authorises a game server's temporary credential for the signed-in user: the verifier. */
	public static String authorizeToken(String tempToken) {
		return tempToken == null ? null : getUserId();
	}

	public static void continueTransaction(String transactionId, TransactionListener listener) {
		listener.onTransactionFinished(transactionId, paid);
	}

	public static void openUserCenter() {
		currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(currentActivity).setTitle("Ralnevan")
						.setMessage("User: " + getUserId()).show();
			}
		});
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static void onResume() {
		state = "resumed";
	}

	public static void onPause() {
		state = "paused";
	}

	public static void onStop() {
		state = "stopped";
	}

	public static void onRestart() {
		state = "restarted";
	}
}
