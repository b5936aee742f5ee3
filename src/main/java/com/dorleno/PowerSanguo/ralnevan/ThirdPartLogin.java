/*
 * Static holder for the context, web view and activity given to init; login forwards to
 * Ralnevan.login and is called by ThirdPartModel for the goToLogin action.
 */
package com.dorleno.PowerSanguo.ralnevan;

import android.content.Context;
import android.webkit.WebView;

import com.ralnevan.android.Ralnevan;

import cn.ralnevan.g13000264.PowerSanguoActivity;

public class ThirdPartLogin {

	private static WebView appView = null;
	private static PowerSanguoActivity activity = null;
	private static Context ctx = null;

	public static void init(Context _ctx, WebView _appView, PowerSanguoActivity _activity) {
		ctx = _ctx;
		appView = _appView;
		activity = _activity;
	}

	public static void login() {
		Ralnevan.login();
	}

}
