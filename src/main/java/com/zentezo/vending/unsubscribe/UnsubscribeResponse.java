/*
 * Holds the unsubscribe result code just as the server sent it, unparsed.
 */
package com.zentezo.vending.unsubscribe;

public class UnsubscribeResponse {

	private final String resultCode;

	public UnsubscribeResponse(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultCode() {
		return resultCode;
	}
}
