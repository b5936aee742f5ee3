/*
 * A static log wrapper that prefixes every message with the current appId and productId and routes
 * it by level to Android's Log.
 */
package com.zentezo.vending.util;

import android.util.Log;

/**
 * The library's log: level 0 debug (only in debug mode), 1 info, 2 error.
 */
public class Logger {

	public static String appId;
	public static String productId;
	private static boolean debug = false;

	public static void setDebug(Boolean isDebug) {
		debug = isDebug;
	}

	public static void log(int level, String tag, String msg) {
		log(level, tag, msg, null);
	}

	public static void log(int level, String tag, String msg, Throwable tr) {
		// Example: appId "A" and productId null give "[A/null] msg".
		msg = "[" + appId + "/" + productId + "] " + msg;
		// Any level of 2 or more is logged as an error; levels below 1 are written only in debug
		// mode.
		if (level >= 2) {
			Log.e(tag, msg, tr);
		} else if (level == 1) {
			Log.i(tag, msg, tr);
		} else if (debug) {
			Log.d(tag, msg, tr);
		}
	}
}
