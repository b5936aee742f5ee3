/*
 * Stand-in for the Ralnevan SDK's bridge to its native side (not served by any registry): it takes
 * the JSON calls and keeps the switch each one names.
 */
package com.ralnevan.android;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JNIProxy {

	public enum NativeFunctions { SET_DEBUG_LOG_ENABLED, SET_VERBOSE_LOG_ENABLED }

	private static final boolean[] switches = new boolean[NativeFunctions.values().length];

	public static void callNative(String json) {
		try {
			JSONObject call = new JSONObject(json);
			switches[call.getInt("method")] = call.getBoolean("enabled");
		} catch (JSONException e) {
			Log.e("JNIProxy", "bad native call: " + json, e);
		}
	}

	public static boolean isEnabled(NativeFunctions function) {
		return switches[function.ordinal()];
	}
}
