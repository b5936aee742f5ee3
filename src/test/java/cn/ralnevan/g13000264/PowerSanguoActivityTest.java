/*
 * Launches the game activity against the GameServer and checks what it does by itself. It shows
 * how sign-in builds the game page URL and what happens without a user or a network. It also shows
 * how lifecycle, key and page events reach the SDK, analytics, the splash dialog and the menu bar.
 * Each test starts from AppTestBase's new server and reset statics.
 */
package cn.ralnevan.g13000264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorleno.PowerSanguo.ralnevan.Config;
import com.ralnevan.android.LoginController;
import com.ralnevan.android.Ralnevan;
import com.ralnevan.android.cn.CNLoginController;
import com.ralnevan.android.cn.dynamicmenubar.DynamicMenuBarController;
import com.ralnevan.android.notification.NotifyHandler;
import com.renvovia.plugins.video.VideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PowerSanguoActivityTest extends AppTestBase {

	@Test
	public void startSignsInAndLoadsTheGamePage() {
		launchGame();
		Uri page = Uri.parse(lastUrl());
		// The page comes from the configured site: scheme plus authority must equal the server's
		// URL, and the query carries uin, nickname and the sign-in token.
		assertEquals(server.url(), page.getScheme() + "://" + page.getAuthority());
		assertEquals("10000", page.getQueryParameter("uin"));
		assertEquals("alice", page.getQueryParameter("nickname"));
		assertEquals(Config.token, page.getQueryParameter("token"));
		assertTrue(Config.isRalnevanLoginPass);
		// Two minutes in milliseconds, 120000, as the page-load timeout; the splash test idles the
		// looper for the same two minutes.
		assertEquals(2 * 60 * 1000, activity.loadUrlTimeoutValue);
		// The web view is the first child of the menu bar's root view, so the bar wraps the game
		// page.
		assertSame(activity.appView, activity.menuBar.getRootview().getChildAt(0));
		assertTrue(MobclickAgent.debugMode);
		// A normal start shows no toast; the no-network test expects one.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNobodySignedInLoginIsRequiredAndNoPageLoads() throws Exception {
		// Cleared after AppTestBase set alice, so the SDK finds nobody signed in.
		System.clearProperty("ralnevan.user");
		launch();
		// The sleep and idle give background sign-in work time to report back; even then no web
		// view exists.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertNull(activity.appView);
		assertFalse(Config.isRalnevanLoginPass);
	}

	@Test
	public void withoutNetworkStartWarnsWithAToast() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection, and the launch shows the
		// no-network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		launch();
		assertEquals("亲～您好像不能联网哦，检查一下吧", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shortcutIsAddedOnlyWhenMissing() {
		launch();
		// The first broadcast after launch is the launcher's install-shortcut request carrying the
		// app's name.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("PowerSanguo", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		controller.pause().stop().destroy();

		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		// The launcher2 favourites query now returns a one-row cursor, which counts as the
		// shortcut already being there, so no broadcast follows.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
				Uri.parse("content://com.android.launcher2.settings/favorites?notify=true"),
				new BaseCursor() {
					@Override
					public int getCount() {
						return 1;
					}
				});
		launch();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void lifecycleReachesSdkAnalyticsAndMenuBar() {
		launchGame();
		// Ralnevan.state records the last lifecycle call forwarded to the SDK.
		assertEquals("resumed", Ralnevan.state);
		assertSame(activity, MobclickAgent.session);
		// While a video plays, pause is not forwarded to the SDK, so state stays resumed, yet
		// analytics still ends its session.
		VideoPlayer.isVideoPlayerDoing = true;
		controller.pause();
		assertEquals("resumed", Ralnevan.state);
		assertNull(MobclickAgent.session);
		VideoPlayer.isVideoPlayerDoing = false;
		// Resumed first, since a pause has to follow a resume.
		controller.resume().pause();
		assertEquals("paused", Ralnevan.state);
		controller.stop();
		assertEquals("stopped", Ralnevan.state);
		controller.restart();
		assertEquals("restarted", Ralnevan.state);

		// A copy of the current configuration switched to landscape; after the change the menu bar
		// lays out vertically.
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals(LinearLayout.VERTICAL, activity.menuBar.menuBar.getOrientation());
	}

	/**
	 * Two activities share the SDK: destroying the second leaves notifications, login and menu-bar
	 * resources alive, and only destroying the first, the last one left, releases them.
	 */
	@Test
	public void onlyTheLastDestroyReleasesTheSdk() throws Exception {
		launch();
		ActivityController<PowerSanguoActivity> second = Robolectric.buildActivity(PowerSanguoActivity.class).setup();
		NotifyHandler notify = NotifyHandler.getInstance();
		CNLoginController login = (CNLoginController) LoginController.getInstance();

		second.pause().stop().destroy();
		assertTrue(notify.isGettingMessage());
		assertFalse(login.released);
		assertFalse(DynamicMenuBarController.resourceReleased);

		controller.pause().stop().destroy();
		assertFalse(notify.isGettingMessage());
		assertTrue(login.released);
		assertTrue(DynamicMenuBarController.resourceReleased);
	}

	@Test
	public void backExitsOnlyBeforeTheGameStarts() {
		launchGame();
		final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		Config.isGameStart = true;
		// Once the game has started, back neither exits nor finishes the activity; before that it
		// does both.
		assertFalse(exits(() -> activity.dispatchKeyEvent(back)));
		assertFalse(activity.isFinishing());

		Config.isGameStart = false;
		assertTrue(exits(() -> activity.dispatchKeyEvent(back)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void splashShowsWhileThePageLoadsAndGoesOnceLoaded() {
		launchGame();
		// Right after launch the latest dialog is the splash; its content's first child is drawn
		// from R.drawable.splashimage.
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		View root = splash.getWindow().getDecorView().findViewById(android.R.id.content);
		assertEquals(R.drawable.splashimage, shadowOf(((android.view.ViewGroup) root).getChildAt(0)
				.getBackground()).getCreatedFromResId());

		// Calling onPageFinished as the web view would marks the game started and dismisses the
		// splash.
		shadowOf(activity.appView).getWebViewClient().onPageFinished(activity.appView, lastUrl());
		assertTrue(Config.isGameStart);
		assertFalse(splash.isShowing());
	}

	@Test
	public void splashGoesAfterItsTimeAndBackOnItExits() {
		launchGame();
		Dialog splash = ShadowDialog.getLatestDialog();
		// Moves the main looper's clock two minutes ahead, which is enough for the splash to go by
		// itself.
		ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
		assertFalse(splash.isShowing());

		// A new splash shown directly; back on it tries to exit the process.
		activity.showSplashScreen(0);
		final Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(exits(() -> second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
	}

	@Test
	public void menuBarFollowsTheActivityAndThePage() throws Exception {
		launchGame();
		DynamicMenuBarController bar = activity.menuBar;
		// The activity's methods act on the fields of its DynamicMenuBarController, which the
		// asserts read directly.
		activity.setRankButtonVisibility(View.GONE);
		assertEquals(View.GONE, bar.rankButton.getVisibility());
		activity.hideMenuBar();
		assertEquals(View.GONE, bar.menuBar.getVisibility());
		activity.showMenuBar();
		assertEquals(View.VISIBLE, bar.menuBar.getVisibility());

		// The page can set the toolbar's visibility through the bridge; the change is applied on
		// the main thread, hence the idle.
		exec("ThirdPartModel", "setRalnevanToolBarVisibility", View.INVISIBLE);
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, bar.toolbar.getVisibility());
	}
}
