/*
 * Drives the page-facing plugins through the exec bridge after a full launch. It covers payment
 * through ThirdPartModel.pay, the page's cache, user-centre and login actions, and the
 * VideoPlayer's full-screen VideoActivity. It also covers the Download plugin's version report,
 * package download and install. Outcomes are mostly read as the last URL the web view loaded,
 * since the plugins call back into the page with javascript: URLs.
 */
package cn.ralnevan.g13000264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import com.dorleno.PowerSanguo.VideoActivity;
import com.dorleno.PowerSanguo.ralnevan.Config;
import com.ralnevan.android.Ralnevan;
import com.renvovia.plugins.video.VideoPlayer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class PluginsTest extends AppTestBase {

	@Test
	public void payCommitsTheOrderOnlyWhenPaid() throws Exception {
		launchGame();
		// pay answers null at once; the outcome arrives later as a javascript: URL, here false
		// because Ralnevan.paid is still false, and the server commits nothing.
		assertNull(exec("ThirdPartModel", "pay", "t1", "o1"));
		await(() -> lastUrl().startsWith("javascript:"));
		assertEquals("javascript:ThirdPartModel.payCallBack(false,\"o1\");", lastUrl());
		assertTrue(server.committed.isEmpty());

		// With paid set, the same call commits the order; the server's record joins the signed-in
		// uin 10000, the order id o2 and the first argument t2.
		Ralnevan.paid = true;
		exec("ThirdPartModel", "pay", "t2", "o2");
		await(() -> lastUrl().contains("true"));
		assertEquals("javascript:ThirdPartModel.payCallBack(true,\"o2\");", lastUrl());
		assertEquals("[10000:o2:t2]", server.committed.toString());

		// With one argument instead of two, the bridge answers with status ERROR.
		assertEquals("ERROR", exec("ThirdPartModel", "pay", "t3").getString("status"));
	}

	@Test
	public void pageActionsClearCacheOpenUserCentreAndLogIn() throws Exception {
		launchGame();
		// Kept so the login step can later show that a new token was issued.
		String token = Config.token;
		exec("ThirdPartModel", "clearCache");
		assertTrue(shadowOf(activity.appView).wasClearCacheCalled());
		assertTrue(shadowOf(activity.appView).wasClearHistoryCalled());
		assertTrue(shadowOf(activity.appView).wasClearFormDataCalled());

		// goToRalnevan answers OK at once and shows the user centre as a dialog on the main
		// thread, hence the idle before reading it.
		assertEquals("OK", exec("ThirdPartModel", "goToRalnevan").getString("status"));
		ShadowLooper.idleMainLooper();
		AlertDialog centre = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("User: alice", shadowOf(centre).getMessage().toString());

		exec("ThirdPartModel", "goToLogin");
		// A second sign-in: the page loads again with a new token.
		await(() -> !Config.token.equals(token) && String.valueOf(lastUrl()).endsWith("token=" + Config.token));
	}

	@Test
	public void videoPlaysLoopingFullScreenUntilStopped() throws Exception {
		launchGame();
		// playVideo sets isVideoPlayerDoing and starts VideoActivity with the URL; Robolectric
		// does not launch started activities, so the test builds it from the captured intent.
		exec("VideoPlayer", "playVideo", "http://127.0.0.1/intro.mp4");
		ShadowLooper.idleMainLooper();
		assertTrue(VideoPlayer.isVideoPlayerDoing);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, started).setup();
		VideoView view = (VideoView) video.get().findViewById(R.id.videoViewId);
		assertEquals("http://127.0.0.1/intro.mp4", shadowOf(view).getVideoURIString());
		// After a pause, the completion callback starts playback again, so the video loops.
		view.pause();
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertTrue(view.isPlaying());
		// The keyguard reads as disabled while the video plays and as enabled again once the video
		// activity is destroyed.
		KeyguardManager.KeyguardLock keyguard = activity.getSystemService(KeyguardManager.class).newKeyguardLock("test");
		assertFalse(shadowOf(keyguard).isEnabled());

		exec("VideoPlayer", "stopVideo");
		ShadowLooper.idleMainLooper();
		assertFalse(VideoPlayer.isVideoPlayerDoing);
		assertTrue(video.get().isFinishing());
		video.pause().stop().destroy();
		assertTrue(shadowOf(keyguard).isEnabled());

		// A VideoActivity started with url "stop" is already finishing right after create.
		VideoActivity stop = Robolectric.buildActivity(VideoActivity.class,
				new Intent().putExtra("url", "stop")).create().get();
		assertTrue(stop.isFinishing());
	}

	@Test
	public void downloadReportsVersionSavesThePackageAndInstallsIt() throws Exception {
		launchGame();
		// The version comes back as a JSON string inside the message field.
		JSONObject version = new JSONObject(exec("Download", "getAppVersion").getString("message"));
		assertEquals(1, version.getInt("versionCode"));
		assertEquals("1.0", version.getString("versionName"));

		// A body with no Content-Length is saved whole, and progress reaches the page on its own thread.
		byte[] body = new byte[120 * 1024];
		Arrays.fill(body, (byte) 'x');
		// A second local server on a free port (0); sendResponseHeaders with length 0 makes
		// HttpServer send a chunked body, so the client gets no Content-Length.
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		chunked.start();
		File whole = new File(activity.getCacheDir(), "chunked.apk");
		exec("Download", "downloadPackage", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/", whole.getPath());
		// Plain sleeping without idling the main looper, so the file can complete while no
		// callback has been loaded yet.
		for (int i = 0; i < 250 && whole.length() < body.length; i++) {
			Thread.sleep(20);
		}
		assertFalse(lastUrl().startsWith("javascript:"));
		// With no length known, the callback gives the bytes received and -1 for the total, here
		// 122880,-1 for 120 × 1024 bytes.
		await(() -> lastUrl().equals("javascript:Download.downloadCallBack(" + body.length + ",-1);"));
		assertEquals(body.length, whole.length());
		chunked.stop(0);

		File apk = new File(activity.getCacheDir(), "update.apk");
		// The root page is fetched directly first so its size is known; with a Content-Length the
		// callback's received and total are equal.
		byte[] page = new URL(server.url() + "/").openStream().readAllBytes();
		exec("Download", "downloadPackage", server.url() + "/", apk.getPath());
		await(() -> apk.length() == page.length);
		assertEquals("javascript:Download.downloadCallBack(" + page.length + "," + page.length + ");", lastUrl());
		assertEquals(new String(page), new String(Files.readAllBytes(apk.toPath())));

		// startSetup opens the saved file with ACTION_VIEW and the package-archive MIME type,
		// which hands it to the system installer.
		exec("Download", "startSetup", apk.getPath());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNotEquals(0, apk.length());
	}
}
