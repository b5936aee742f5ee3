/*
 * Stand-in for the Ralnevan SDK's login controller (not served by any registry): one per process.
 */
package com.ralnevan.android;

import com.ralnevan.android.cn.CNLoginController;
import com.ralnevan.android.lang.SDKException;

public class LoginController {

	protected static LoginController instance;

	public static LoginController getInstance() throws SDKException {
		if (instance == null) {
			instance = new CNLoginController();
		}
		return instance;
	}
}
