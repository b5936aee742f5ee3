/*
 * Shared setup for the app's Robolectric tests. Each test gets a new GameServer, whose URL goes
 * into the powersanguo.site property. Static flags of the SDK, config and video plugin are reset
 * so that one test's sign-in, payment or video state does not carry into the next. Subclasses
 * launch the activity and use await to run the main looper while polling. lastUrl shows what the
 * web view loaded, exec calls the page bridge, and exits catches System.exit.
 */
package cn.ralnevan.g13000264;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorleno.PowerSanguo.ralnevan.Config;
import com.dorleno.PowerSanguo.ralnevan.GameServer;
import com.ralnevan.android.Ralnevan;
import com.renvovia.plugins.video.VideoPlayer;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.apache.cordova.DroidGap;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game-server stand-in, signs "alice" in, and launches PowerSanguoActivity as the
 * launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected GameServer server;
	protected ActivityController<PowerSanguoActivity> controller;
	protected PowerSanguoActivity activity;

	@Before
	public void startServer() throws Exception {
		server = new GameServer();
		System.setProperty("powersanguo.site", server.url());
		System.setProperty("ralnevan.user", "alice");
		Ralnevan.listeners.clear();
		Ralnevan.paid = false;
		Config.isGameStart = false;
		Config.isRalnevanLoginPass = false;
		VideoPlayer.isVideoPlayerDoing = false;
	}

	@After
	public void stopServer() {
		// Only a launched, not yet destroyed activity is torn down, since some tests destroy it
		// themselves.
		if (controller != null && !activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		server.stop();
		// Cleared so that a test which signed in another user, or none, leaves nothing behind.
		System.clearProperty("ralnevan.user");
	}

	protected PowerSanguoActivity launch() {
		// Uses the launcher intent, MAIN plus LAUNCHER, so the activity starts as from the home
		// screen; setup runs create, start and resume.
		controller = Robolectric.buildActivity(PowerSanguoActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		return activity = controller.get();
	}

	/** Launches and waits until the game page is loading. */
	protected PowerSanguoActivity launchGame() {
		launch();
		await(() -> lastUrl() != null);
		return activity;
	}

	protected String lastUrl() {
		return activity.appView == null ? null : shadowOf(activity.appView).getLastLoadedUrl();
	}

	/**
	 * Up to 250 rounds of idling the main looper and then checking, with 20 ms sleeps in between,
	 * so about 5 seconds before it fails with "timed out"; idling lets posted callbacks run, and
	 * sleeping gives background threads time.
	 */
	public static void await(BooleanSupplier condition) {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out");
	}

	/** Calls the host's exec bridge as the page does; the answer as JSON, or null. */
	protected JSONObject exec(String service, String action, Object... args) throws Exception {
		// The bridge is the JavaScript interface the host registered on the web view under
		// DroidGap.BRIDGE; "cb" is the callback id passed as the page would pass one.
		DroidGap bridge = (DroidGap) shadowOf(activity.appView).getJavascriptInterface(DroidGap.BRIDGE);
		String result = bridge.exec(service, action, "cb", new JSONArray(args).toString());
		return result == null ? null : new JSONObject(result);
	}

	/** Thrown where the app calls System.exit. */
	protected static class ExitCalled extends SecurityException {
	}

	/** Runs code that should end the process, and reports whether it tried. */
	@SuppressWarnings("removal")
	protected static boolean exits(Runnable code) {
		// checkPermission is overridden empty so that this manager blocks nothing except exits,
		// where checkExit throws instead of letting the JVM stop.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}
		});
		try {
			code.run();
			return false;
		} catch (ExitCalled e) {
			return true;
		} finally {
			// Removed in finally so that later code runs without the manager, however code ended.
			System.setSecurityManager(null);
		}
	}
}
