package cn.ralnevan.g13000264;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric, its host here, against the game-server stand-in, signed in as
 * -Dstart.user (default alice), and prints what it shows. Not part of the test run:
 * mvn -q test -Dtest=Start -Dstart.user=bob
 */
public class Start extends AppTestBase {

	@Before
	public void signIn() {
		System.setProperty("ralnevan.user", System.getProperty("start.user", "alice"));
	}

	@Test
	public void start() {
		launchGame();
		activity.appView.getWebViewClient().onPageFinished(activity.appView, lastUrl());
		System.out.println("game page: " + lastUrl());
		System.out.println("menu bar: " + (activity.menuBar.menuBar.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ ", rank button " + (activity.menuBar.rankButton.isEnabled() ? "enabled" : "disabled"));
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
