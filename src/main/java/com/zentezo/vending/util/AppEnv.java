package com.zentezo.vending.util;

/**
 * The app the library runs in.
 */
public class AppEnv {

	public static final String DEFAULT_CHANNEL = "0000000000";
	public static String packageName;
	public static String channel;

	public static void init() {
		packageName = null;
		channel = DEFAULT_CHANNEL;
	}
}
