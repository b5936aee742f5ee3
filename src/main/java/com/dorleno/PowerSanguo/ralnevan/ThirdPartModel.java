/*
 * Plugin handler that maps action names from the web layer to native calls. Toolbar visibility and
 * pay go to SocialApi, goToLogin goes to ThirdPartLogin, goToRalnevan goes to ThirdPartUserCenter,
 * and clearCache wipes the static appView. That appView has to be assigned before a clearCache
 * action arrives.
 */
package com.dorleno.PowerSanguo.ralnevan;

import android.util.Log;
import android.webkit.WebView;

import com.renvovia.api.Plugin;
import com.dorleno.PowerSanguo.ralnevan.util.SocialApi;

import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

public class ThirdPartModel extends Plugin {

	public static WebView appView = null;

	public static final String gotoRalnevan = "goToRalnevan";
	public static final String pay = "pay";
	public static final String goToLogin = "goToLogin";
	public final static String setRalnevanToolBarVisibility = "setRalnevanToolBarVisibility";

	/**
	 * Two separate if-chains are checked for every action. Most actions return null; only
	 * goToRalnevan returns OK, and a failed pay returns ERROR.
	 */
	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {

		Log.d("PluginResult", action);
		PluginResult pr = null;

		if (setRalnevanToolBarVisibility.equals(action)) {
			try {
				// A missing or non-integer first argument is swallowed by the empty catch, and the
				// action still returns null.
				int isRalnevanTollBarVisible = args.getInt(0);
				SocialApi.setRalnevanToolBarVisibility(isRalnevanTollBarVisible);
			} catch (Exception e) {
				
			}
		}
		else if (goToLogin.equals(action)) {
			ThirdPartLogin.login();
		} else if (pay.equals(action)) {
			try {
				// pay expects two string arguments, the transaction id at index 0 and the order id
				// at index 1. Any exception, including one from SocialApi, returns ERROR with its
				// message and skips the second chain.
				String mTransactionId = args.getString(0);
				String orderid = args.getString(1);
				SocialApi.startContinueTransaction(mTransactionId,orderid);
			} catch (Exception e) {
				Log.d("ThirdPart Pay", "fail to run pay", e);
				pr = new PluginResult(PluginResult.Status.ERROR, e.getMessage());
				return pr;
			}
		}
		// clearCache wipes cache, history and form data on the shared static WebView and leaves pr
		// null.
		if (action.equals("clearCache")) {
			appView.clearCache(true);
			appView.clearHistory();
			appView.clearFormData();
		}
		else if(gotoRalnevan.equals(action)) {
			ThirdPartUserCenter.goToUserCenter();
			pr = new PluginResult(PluginResult.Status.OK);
		}

		return pr;
	}

}
