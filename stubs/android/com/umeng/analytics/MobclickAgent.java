/*
 * Stand-in for the analytics SDK's agent, which no registry serves: it keeps the debug mode and
 * the context whose session is open.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static boolean debugMode = false;
	public static Context session = null;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void onResume(Context context) {
		session = context;
	}

	public static void onPause(Context context) {
		session = null;
	}
}
