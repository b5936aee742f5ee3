/*
 * Stand-in for the Cordova 2 plug-in base class, which no registry serves: the host creates each
 * plug-in named in res/xml/plugins.xml once and hands it the page's calls.
 */
package org.apache.cordova.api;

import org.json.JSONArray;

public abstract class Plugin {

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);
}
