/*
 * Stand-in for the Ralnevan SDK's globals (not served by any registry).
 */
package com.ralnevan.android.cn;

public class GlobalVAR {

	public static SdkHelper sdkHelper;

	public static class SdkHelper {
		public String appId;

		public SdkHelper(String appId) {
			this.appId = appId;
		}

		public void destroy() {
			appId = null;
		}
	}
}
