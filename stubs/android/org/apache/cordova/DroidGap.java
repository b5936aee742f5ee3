/*
 * Stand-in for the Cordova 2 host activity, which no registry serves. It keeps only what the app
 * calls: appView, the integer properties, the page-load timeout, the splash hooks, and the exec
 * bridge that reads res/xml/plugins.xml and hands the page's calls to the plug-ins.
 */
package org.apache.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

public class DroidGap extends Activity {

	public static String TAG = "DroidGap";
	/** The name under which the page reaches exec. */
	public static final String BRIDGE = "cordovaBridge";

	public WebView appView;
	public int loadUrlTimeoutValue = 20000;
	protected Dialog splashDialog;
	private final Bundle properties = new Bundle();
	private final HashMap<String, Plugin> plugins = new HashMap<String, Plugin>();

	public void setIntegerProperty(String name, int value) {
		properties.putInt(name, value);
	}

	public int getIntegerProperty(String name, int defaultValue) {
		return properties.getInt(name, defaultValue);
	}

	/**
	 * Creates the WebView, opens the exec bridge to the page and shows the WebView.
	 */
	public void init() {
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.addJavascriptInterface(this, BRIDGE);
		setContentView(appView);
	}

	/**
	 * Loads the page, behind the splash when the "splashscreen" property is set; the splash stays at
	 * most as long as the page-load timeout.
	 */
	public void loadUrl(String url) {
		if (appView == null) {
			init();
		}
		if (getIntegerProperty("splashscreen", 0) != 0) {
			showSplashScreen(loadUrlTimeoutValue);
		}
		appView.loadUrl(url);
	}

	/** The app draws its own splash; see its override. */
	public void showSplashScreen(int time) {
	}

	public void removeSplashScreen() {
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
		}
		splashDialog = null;
	}

	public void cancelLoadUrl() {
		appView.stopLoading();
	}

	/**
	 * The page's exec call: runs the action on the plug-in registered under service and answers
	 * with the result as JSON (null where the plug-in gives none).
	 */
	@JavascriptInterface
	public String exec(String service, String action, String callbackId, String args) {
		PluginResult result;
		try {
			Plugin plugin = plugins.get(service);
			if (plugin == null) {
				plugin = (Plugin) Class.forName(pluginClass(service)).newInstance();
				plugins.put(service, plugin);
			}
			result = plugin.execute(action, new JSONArray(args), callbackId);
		} catch (Exception e) {
			result = new PluginResult(PluginResult.Status.ERROR, e.toString());
		}
		return result == null ? null : result.getJSONString();
	}

	private String pluginClass(String service) throws Exception {
		XmlResourceParser xml = getResources().getXml(
				getResources().getIdentifier("plugins", "xml", getPackageName()));
		for (int e = xml.getEventType(); e != XmlResourceParser.END_DOCUMENT; e = xml.next()) {
			if (e == XmlResourceParser.START_TAG && "plugin".equals(xml.getName())
					&& service.equals(xml.getAttributeValue(null, "name"))) {
				return xml.getAttributeValue(null, "value");
			}
		}
		throw new ClassNotFoundException("no plugin named " + service);
	}
}
