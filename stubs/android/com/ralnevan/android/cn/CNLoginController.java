/*
 * Stand-in for the Ralnevan SDK's China login controller (not served by any registry).
 */
package com.ralnevan.android.cn;

import com.ralnevan.android.LoginController;

public class CNLoginController extends LoginController {

	public boolean released = false;

	public void releaseResource() {
		released = true;
		instance = null;
	}
}
