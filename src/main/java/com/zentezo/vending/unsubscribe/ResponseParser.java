package com.zentezo.vending.unsubscribe;

import org.json.JSONObject;

public class ResponseParser {

	/** Reads the server's JSON answer to an unsubscribe. */
	public static UnsubscribeResponse parse(byte[] body, String charset) throws Exception {
		return new UnsubscribeResponse(new JSONObject(new String(body, charset)).getString("resultCode"));
	}
}
