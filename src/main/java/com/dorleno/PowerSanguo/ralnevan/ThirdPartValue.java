/*
 * Immutable value carrying four strings, a token, nickname, version and app id. All are set once
 * in the constructor and read through same-named accessors.
 */
package com.dorleno.PowerSanguo.ralnevan;

public class ThirdPartValue {
	private final String token;
	private final String nickname;
	private final String version;
	private final String appid;
	
	public ThirdPartValue(String token, String nickname, String version, String appid) {
		this.token = token;
		this.nickname = nickname;
		this.version = version;
		this.appid = appid;
	}
	
	public String token() { return token; }
	public String nickname() { return nickname; }
	public String version() { return version; }
	public String appid() { return appid; }
}
