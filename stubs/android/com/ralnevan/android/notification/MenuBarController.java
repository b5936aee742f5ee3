/*
 * Stand-in for the Ralnevan SDK's menu-bar callback (not served by any registry).
 */
package com.ralnevan.android.notification;

public interface MenuBarController {
	void setRalnevanToolbarVisibility(int visibility);
}
