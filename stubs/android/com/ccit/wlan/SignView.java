/*
 * Stand-in for the device security-certificate library's signature (com.ccit.wlan), which no
 * registry serves: a result (0 when signed) and the signature.
 */
package com.ccit.wlan;

public class SignView {

	private final int result;
	private final String sign;

	public SignView(int result, String sign) {
		this.result = result;
		this.sign = sign;
	}

	public int getResult() { return result; }
	public String getSign() { return sign; }
}
