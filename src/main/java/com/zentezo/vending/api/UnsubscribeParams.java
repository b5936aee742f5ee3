/*
 * Exposes what an unsubscribe needs: session id, product, channel, device kind and a signature
 * view.
 */
package com.zentezo.vending.api;

import com.ccit.wlan.SignView;

public interface UnsubscribeParams {
	String getSid();

	void setSignView(SignView signView);

	boolean isPhone();

	String getProductId();

	String getChannel();
}
