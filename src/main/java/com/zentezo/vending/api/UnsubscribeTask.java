/*
 * The contract for an unsubscribe: send one with a notify URL, request one, and read back its
 * status and info.
 */
package com.zentezo.vending.api;

import mm.vending.OnPurchaseListener;

public interface UnsubscribeTask {
	Boolean unsubscribe(UnsubscribeParams unsubParams, String notifyUrl);

	OnPurchaseListener.StatusCode getStatus();

	String requestUnsubscribe(UnsubscribeParams params);

	UnsubscribeInfo getInfo();
}
