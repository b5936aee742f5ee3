/*
 * Holds static state shared by the billing code. init builds the app fingerprint string, and
 * setDyQuestion records the server's current question with its token. hasDyQuestion and answer are
 * plain fields that setDyQuestion leaves alone; PurchaseDialogBuilder reads hasDyQuestion and the
 * question.
 */
package com.zentezo.vending.fingerprint;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

/**
 * The app's fingerprint and the server's current dynamic question with its answer.
 */
public class FingerprintUtil {

	public static String fingerprint;
	public static boolean hasDyQuestion = false;
	public static String questionToken;
	public static String answer;
	private static String dyQuestion;

	public static void init(String appId, String appKey, Context context) {
		fingerprint = appId + "@" + context.getPackageName() + "/" + Build.FINGERPRINT;
	}

	public static void setDyQuestion(String question, String token) {
		dyQuestion = question;
		questionToken = token;
	}

	public static String getDyQuestion() {
		return dyQuestion;
	}

	public static byte[] decodeBase64(String text) {
		// With the DEFAULT flags, malformed input throws IllegalArgumentException.
		return Base64.decode(text, Base64.DEFAULT);
	}
}
