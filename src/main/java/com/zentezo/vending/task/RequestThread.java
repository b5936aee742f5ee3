/*
 * Runs one session request off the UI thread. It posts the request's body("session") to the
 * billing server and parses a SessionConfig. For an UnsubscribeRequest it stores the new session
 * id and sends the unsubscribe at once, copying its status; for any other request it attaches the
 * session to the OrderObject. message then goes back to its target with the request still in obj.
 */
package com.zentezo.vending.task;

import android.os.Message;

import com.zentezo.vending.net.BaseRequest;
import com.zentezo.vending.session.SessionConfig;
import com.zentezo.vending.unsubscribe.UnsubscribeNetwork;
import com.zentezo.vending.unsubscribe.UnsubscribeRequest;
import com.zentezo.vending.util.Logger;
import com.zentezo.vending.util.NetworkConfig;

import org.json.JSONObject;

import mm.vending.OrderObject;
import mm.vending.OnPurchaseListener.StatusCode;

/**
 * Opens a billing session for the request in message.obj; an unsubscribe is then sent within it.
 * The message goes back to its handler with the request, its status set on failure.
 */
public class RequestThread extends Thread {

	/**
	 * Static, so it is shared by all threads: true while a run is in progress.
	 */
	public static boolean running = false;
	private final Message message;

	public RequestThread(Message message) {
		this.message = message;
	}

	@Override
	public void run() {
		running = true;
		// message.obj must be a BaseRequest, and one that is not an UnsubscribeRequest must be an
		// OrderObject.
		BaseRequest request = (BaseRequest) message.obj;
		boolean unsubscribe = request instanceof UnsubscribeRequest;
		try {
			// SessionConfig throws when sessionId or serverUrl is missing, which is handled the
			// same way as a network failure.
			SessionConfig config = new SessionConfig(new JSONObject(NetworkConfig.post(request.getContext(), null,
					request.body("session").toString())));
			if (unsubscribe) {
				((UnsubscribeRequest) request).setSid(config.getSession().getSessionId());
				UnsubscribeNetwork network = new UnsubscribeNetwork(request.getContext());
				network.unsubscribe((UnsubscribeRequest) request, null);
				request.setStatus(network.getStatus());
			} else {
				((OrderObject) request).setSessionConfig(config);
			}
		} catch (Exception e) {
			Logger.log(2, "RequestThread", "session request failed", e);
			// The failure status depends on the request kind, so the handler can tell an
			// unsubscribe failure from an order failure.
			request.setStatus(unsubscribe ? StatusCode.UNSUB_NETWORK_FAIL : StatusCode.ENV_NETWORK_FAIL);
		}
		// Cleared before sending, so a handler that checks running sees false.
		running = false;
		message.sendToTarget();
	}
}
