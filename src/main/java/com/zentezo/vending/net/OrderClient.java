package com.zentezo.vending.net;

import com.zentezo.vending.model.OrderResponse;
import com.zentezo.vending.model.UnsubscribeError;
import com.zentezo.vending.util.Logger;
import com.zentezo.vending.util.NetworkConfig;

import java.util.ArrayList;
import java.util.List;

import mm.vending.OnPurchaseListener.StatusCode;

/**
 * Sends an order body to the session's server and reads its answer; the handlers keep what a
 * successful order leaves.
 */
public class OrderClient {

	public interface Handler {
		void onOrder(UnsubscribeError body, OrderResponse response);
	}

	private final List<Handler> handlers = new ArrayList<Handler>();
	private OrderResponse response;
	private StatusCode statusCode;

	public void addHandler(Handler handler) {
		handlers.add(handler);
	}

	/** True when the server gave an order id. */
	public Boolean send(UnsubscribeError body, String serverUrl) {
		try {
			response = new OrderResponse(NetworkConfig.post(null, serverUrl, body.toString()));
		} catch (Exception e) {
			Logger.log(2, "OrderClient", "order failed", e);
			statusCode = StatusCode.ENV_NETWORK_FAIL;
			return false;
		}
		if (response.getOrderId() == null) {
			statusCode = response.needsConfirm() ? StatusCode.BILL_DIALOG_SHOWERROR : StatusCode.BILL_NOT_PAID;
			return false;
		}
		statusCode = StatusCode.BILL_ORDER_OK;
		for (Handler h : handlers) {
			h.onOrder(body, response);
		}
		return true;
	}

	public OrderResponse getResponse() {
		return response;
	}

	public StatusCode getStatusCode() {
		return statusCode;
	}
}
