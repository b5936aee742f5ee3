/*
 * An OrderClient handler that, after each successful order, writes the order id with its product
 * and quantity to the private "mm_orders" preferences.
 */
package com.zentezo.vending.model;

import android.content.Context;

import com.zentezo.vending.net.OrderClient;

/**
 * Keeps each order id with its product and quantity.
 */
public class OrderRecordStore implements OrderClient.Handler {

	private final Context context;

	public OrderRecordStore(Context context) {
		this.context = context;
	}

	public void onOrder(UnsubscribeError body, OrderResponse response) {
		// The value is "productId,quantity", e.g. "P1,2", and an absent field is written as
		// "null"; a repeated order id overwrites the old entry, and commit writes synchronously.
		context.getSharedPreferences("mm_orders", Context.MODE_PRIVATE).edit()
				.putString(response.getOrderId(), body.get("productId") + "," + body.get("quantity")).commit();
	}
}
