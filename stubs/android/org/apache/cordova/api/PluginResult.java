/*
 * Stand-in for the Cordova 2 plug-in result, which no registry serves: a status and an optional
 * message, sent to the page as JSON.
 */
package org.apache.cordova.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginResult {

	public enum Status { OK, ERROR }

	private final Status status;
	private final Object message;

	public PluginResult(Status status) {
		this(status, null);
	}

	public PluginResult(Status status, Object message) {
		this.status = status;
		this.message = message;
	}

	public String getJSONString() {
		try {
			return new JSONObject().put("status", status.name()).putOpt("message", message).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
