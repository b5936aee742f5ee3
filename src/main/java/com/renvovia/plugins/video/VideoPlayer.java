/*
 * A Cordova plugin the page calls through execute: playVideo reads a URL from the first argument
 * and asks the shared activity to push the video screen, stopVideo asks it to pop that screen, and
 * any other action gets an ERROR result.
 */
package com.renvovia.plugins.video;

import android.os.Bundle;
import android.util.Log;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

import cn.ralnevan.g13000264.PowerSanguoActivity;

/**
 * Plays a video full screen for the page: playVideo(url) opens VideoActivity, stopVideo closes it.
 */
public class VideoPlayer extends Plugin {

	/**
	 * Set true on play and false on stop as soon as execute runs, before the UI work posted to the
	 * activity has happened.
	 */
	public static boolean isVideoPlayerDoing = false;
	private static final String playVideo = "playVideo";
	private static final String stopVideo = "stopVideo";
	private String TAG = "VideoPlayer";

	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {
		Log.i(TAG, action);
		final PowerSanguoActivity activity = PowerSanguoActivity.powerActivity;
		if (playVideo.equals(action)) {
			final Bundle bundle = new Bundle();
			try {
				bundle.putString("url", args.getString(0));
			} catch (JSONException e) {
				// A missing first argument returns ERROR without touching the flag or the screen.
				return new PluginResult(PluginResult.Status.ERROR, e.getMessage());
			}
			isVideoPlayerDoing = true;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.pushVideoActivity(bundle);
				}
			});
		} else if (stopVideo.equals(action)) {
			isVideoPlayerDoing = false;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.popVideoActivity();
				}
			});
		} else {
			return new PluginResult(PluginResult.Status.ERROR, "unknown action " + action);
		}
		// OK only means the request was queued on the UI thread, not that the video has started or
		// stopped.
		return new PluginResult(PluginResult.Status.OK);
	}
}
