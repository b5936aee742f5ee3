/*
 * Stand-in for the Ralnevan SDK's resource registry (not served by any registry): it keeps the
 * host's R class, whose package is the affiliate code.
 */
package com.ralnevan.android.cn;

public class RalnevanResource {

	private static final RalnevanResource instance = new RalnevanResource();
	private String rClassName = "";

	public static RalnevanResource getInstance() {
		return instance;
	}

	public void register(String rClassName) {
		this.rClassName = rClassName;
	}

	public String getAffcode() {
		return rClassName.replaceAll("\\.R$", "");
	}
}
