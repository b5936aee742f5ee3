package com.ralnevan.android.utils;

import android.util.Log;

import com.ralnevan.android.JNIProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class controls log output in Java side. It forwards the log message to Android system without modification.
 * Each log level can be switched off.
 */
public class MLog {

	private static final String TAG = "MLog";
	private static boolean VERBOSE = true;
	private static boolean DEBUG   = true;
	private static boolean INFO    = true;
	private static boolean WARN    = true;
	private static boolean ERR     = true;
	
	/**
	 * Logs a verbose message.
	 */
	public static void v(String tag, String msg) {
		if (VERBOSE) {Log.v(tag, msg);}
	}
	
	/**
	 * Logs a verbose message.
	 */
	public static void v(String tag, String msg, Throwable tr) {
		if (VERBOSE) {Log.v(tag, msg, tr);}
	}
	
	/**
	 * Debug
	 */
	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}
	
	/**
	 * Debug
	 */
	public static void d(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			Log.d(tag, msg, tr);
		}
	}
	
	/**
	 * Information message
	 */
	public static void i(String tag, String msg) {
		if (INFO) {
			Log.i(tag, msg);
		}
	}
	
	/**
	 * Information message
	 */
	public static void i(String tag, String msg, Throwable tr) {
		if (INFO) {
			Log.i(tag, msg, tr);
		}
	}
	
	/**
	 * Warning message
	 */
	public static void w(String tag, String msg) {
		if (WARN) {
			Log.w(tag, msg);
		}
	}
	
	/**
	 * Warning message
	 */
	public static void w(String tag, String msg, Throwable tr) {
		if (WARN) {
			Log.w(tag, msg, tr);
		}
	}
	
	/**
	 * Error message
	 */
	public static void e(String tag, String msg) {
		if (ERR) {
			Log.e(tag, msg);
		}
	}

	
	/**
	 * Error message
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (ERR) {
			Log.e(tag, msg, tr);
		}
	}

	/**
	 * set enable/disable of debug log
	 * @param enable
	 */
	public static void setDebugLogEnabled(boolean enable) {
		DEBUG = enable;
		try {
			JSONObject obj = new JSONObject();
			obj.put("method", JNIProxy.NativeFunctions.SET_DEBUG_LOG_ENABLED.ordinal());
			obj.put("enabled", enable);
			JNIProxy.callNative(obj.toString());
		} catch (JSONException e) {
			MLog.v(TAG, "json serialize error:", e);
		}
	}
	
	/**
	 * set enable/disable of verbose log
	 * @param enable
	 */
	public static void setVerboseLogEnabled(boolean enable) {
		VERBOSE = enable;
		try {
			JSONObject obj = new JSONObject();
			obj.put("method", JNIProxy.NativeFunctions.SET_VERBOSE_LOG_ENABLED.ordinal());
			obj.put("enabled", enable);
			JNIProxy.callNative(obj.toString());
		} catch (JSONException e) {
			MLog.v(TAG, "json serialize error:", e);
		}
	}
}
