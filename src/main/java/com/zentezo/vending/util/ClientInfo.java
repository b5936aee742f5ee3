/*
 * Gives this install a lasting client id kept in the private "mm_client" preferences, and names
 * the status used for a missing paycode.
 */
package com.zentezo.vending.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import mm.vending.OnPurchaseListener.StatusCode;

public class ClientInfo {

	public static final StatusCode missingPaycodeStatus = StatusCode.ENV_PARAM_ERROR;

	/** The client id of this install, made on first use and kept. */
	public static String getClientId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("mm_client", Context.MODE_PRIVATE);
		String id = prefs.getString("clientId", null);
		// The first call makes a random UUID and commits it synchronously; later calls return the
		// stored one until the app's data is cleared.
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("clientId", id).commit();
		}
		return id;
	}
}
