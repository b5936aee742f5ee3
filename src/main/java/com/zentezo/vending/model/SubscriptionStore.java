/*
 * Keeps one entry per product in the private "mm_subscriptions" preferences; as an OrderClient
 * handler it records each successful order's session, and save can also be called directly.
 */
package com.zentezo.vending.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentezo.vending.net.OrderClient;
import com.zentezo.vending.util.AppEnv;

/**
 * Keeps, for each product, the session and channel of its last order or unsubscribe.
 */
public class SubscriptionStore implements OrderClient.Handler {

	private final SharedPreferences prefs;

	public SubscriptionStore(Context context) {
		prefs = context.getSharedPreferences("mm_subscriptions", Context.MODE_PRIVATE);
	}

	public void save(String sid, String productId, String channel) {
		// The value is "sid,channel", e.g. "S9,C1"; a later save for the same product replaces it.
		prefs.edit().putString(productId, sid + "," + channel).commit();
	}

	public void onOrder(UnsubscribeError body, OrderResponse response) {
		// The channel is AppEnv.channel at the time of the order, not a field of the body.
		save(body.get("sessionId"), body.get("productId"), AppEnv.channel);
	}

	public void clear() {
		// Removes every product's entry at once.
		prefs.edit().clear().commit();
	}
}
