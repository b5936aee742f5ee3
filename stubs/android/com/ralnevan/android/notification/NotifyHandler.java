/*
 * Stand-in for the Ralnevan SDK's notification poller (not served by any registry): one per
 * process, fetching messages until stopped.
 */
package com.ralnevan.android.notification;

public class NotifyHandler {

	private static NotifyHandler instance;
	private boolean gettingMessage = true;

	public static NotifyHandler getInstance() {
		if (instance == null) {
			instance = new NotifyHandler();
		}
		return instance;
	}

	public boolean isGettingMessage() {
		return gettingMessage;
	}

	public void stopGetMessage() {
		gettingMessage = false;
		instance = null;
	}
}
