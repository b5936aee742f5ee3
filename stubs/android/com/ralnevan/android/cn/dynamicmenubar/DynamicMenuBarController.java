/*
 * Stand-in for the Ralnevan SDK's menu bar (not served by any registry): a root view that holds
 * the game content and a bar with a toolbar and a rank button.
 */
package com.ralnevan.android.cn.dynamicmenubar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralnevan.android.Ralnevan;

public class DynamicMenuBarController {

	public static boolean resourceReleased = false;
	private final Context context;
	private final FrameLayout rootview;
	public final LinearLayout menuBar;
	public final LinearLayout toolbar;
	public final Button rankButton;

	public DynamicMenuBarController(Context context) {
		this.context = context;
		resourceReleased = false;
		rootview = new FrameLayout(context);
		menuBar = new LinearLayout(context);
		toolbar = new LinearLayout(context);
		rankButton = new Button(context);
		rankButton.setText("Rank");
	}

	public LayoutInflater getInflater() {
		return LayoutInflater.from(context);
	}

	public FrameLayout getRootview() {
		return rootview;
	}

	public void initDefaultMenu() {
		toolbar.addView(rankButton);
		menuBar.addView(toolbar);
	}

	public void initDynamicMenu(int orientation) {
		menuBar.setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
				? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
	}

	public void splashMenuBar() {
		rootview.removeView(menuBar);
		rootview.addView(menuBar, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		showMenuBar();
	}

	public void updateBtn() {
		rankButton.setEnabled(Ralnevan.getUserId() != null);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		initDynamicMenu(newConfig.orientation);
	}

	public void setRankButtonVisibility(int visibility) {
		rankButton.setVisibility(visibility);
	}

	public void setRalnevanToolbarVisibility(int visibility) {
		toolbar.setVisibility(visibility);
	}

	public void hideMenuBar() {
		menuBar.setVisibility(View.GONE);
	}

	public void showMenuBar() {
		menuBar.setVisibility(View.VISIBLE);
	}

	public static void releaseDynamicMenuBarResource() {
		resourceReleased = true;
	}
}
