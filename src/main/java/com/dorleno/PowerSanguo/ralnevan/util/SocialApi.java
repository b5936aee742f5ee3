/*
 * Links the Ralnevan SDK's login and payment callbacks to the game server and the game's WebView.
 * initializeRalnevan starts the SDK, and the listener from createPlatformListener reacts to a
 * finished login by running signIn on a new thread. signIn trades a temporary server token plus
 * the SDK's verifier for the player's record, stores the player's token in Config.token and, when
 * asked, hands startGame to the UI thread to load the game page. startContinueTransaction later
 * reuses Config.token to commit a paid order and reports the result back into the page.
 */
package com.dorleno.PowerSanguo.ralnevan.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnevan.android.Ralnevan;
import com.ralnevan.android.utils.MLog;
import com.dorleno.PowerSanguo.ralnevan.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import cn.ralnevan.g13000264.PowerSanguoActivity;

/**
 * Joins the Ralnevan SDK to the game server: sign-in, the game page and payments.
 */
public class SocialApi {

	private static final String TAG = "SocialApi";
	public static Context ctx = null;
	/**
	 * The game's WebView, as shared static state: startGame installs its page-finished client and
	 * payment results reach it as javascript: URLs, so it must be assigned before either runs.
	 */
	public static WebView appView = null;

	/**
	 * The game server; the system property "powersanguo.site" points the app elsewhere.
	 */
	public static String siteUrl() {
		// Example: with the property unset this is Config.SITE_URL; post and startGame both build
		// on it, so setting the property moves sign-in, orders and the game page together.
		return System.getProperty("powersanguo.site", Config.SITE_URL);
	}

	public static void initializeRalnevan(PowerSanguoActivity activity) {
		Ralnevan.initialize(activity, Config.APP_ID);
	}

	/**
	 * A completed login gets the player's token from the game server and, with loadGame, loads the
	 * game page; a required login opens the SDK's login.
	 */
	public static Ralnevan.PlatformListener createPlatformListener(final boolean loadGame) {
		return new Ralnevan.PlatformListener() {
			public void onLoginComplete(final String userId) {
				MLog.i(TAG, "login complete: " + userId);
				// signIn does blocking HTTP, which Android refuses on the main thread, so it runs
				// on its own thread; a failure there is only logged.
				new Thread() {
					public void run() {
						signIn(loadGame);
					}
				}.start();
			}

			public void onLoginRequired() {
				MLog.i(TAG, "login required");
				Ralnevan.login();
			}
		};
	}

	private static void signIn(boolean loadGame) {
		try {
			// Step one gets a temporary token; a missing "token" key throws JSONException, which
			// lands in the catch below.
			String tempToken = post(Config.API_URL_TEMP_CREDENTIAL).getString("token");
			// Step two has the SDK sign the temporary token, and the server swaps the pair for the
			// player's record.
			final JSONObject player = post(Config.API_URL_REQUEST_ACCESS_TOKEN, "token", tempToken,
					"verifier", Ralnevan.authorizeToken(tempToken));
			Config.token = player.getString(PowerSanguoActivity.INDEX_PARAM_TOKEN);
			// Set only after the token is stored, so a failed step leaves both the flag and
			// Config.token as they were.
			Config.isRalnevanLoginPass = true;
			if (loadGame) {
				// startGame touches the activity's views and the WebView, which must happen on the
				// UI thread, not on this worker thread.
				PowerSanguoActivity.powerActivity.runOnUiThread(new Runnable() {
					public void run() {
						startGame(player);
					}
				});
			}
		} catch (Exception e) {
			MLog.e(TAG, "sign-in failed", e);
		}
	}

	private static void startGame(JSONObject player) {
		final PowerSanguoActivity activity = PowerSanguoActivity.powerActivity;
		activity.initAffterLoginComplate();
		// Installed before loadUrl so the first load's finish is seen; it replaces any client the
		// view had and fires on every later page finish too.
		appView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Config.isGameStart = true;
				activity.removeSplashScreen(0);
			}
		});
		// optString gives "" for a missing uin or nickname, so the parameter is still sent, empty;
		// appendQueryParameter percent-encodes each value, so a nickname containing & stays one
		// value.
		activity.loadUrl(Uri.parse(siteUrl()).buildUpon()
				.appendQueryParameter(PowerSanguoActivity.INDEX_PARAM_UIN, player.optString("uin"))
				.appendQueryParameter(PowerSanguoActivity.INDEX_PARAM_NICK_NAME, player.optString("nickname"))
				.appendQueryParameter(PowerSanguoActivity.INDEX_PARAM_TOKEN, Config.token).toString());
	}

	public static void setRalnevanToolBarVisibility(final int visibility) {
		PowerSanguoActivity.powerActivity.runOnUiThread(new Runnable() {
			public void run() {
				PowerSanguoActivity.powerActivity.setRalnevanToolbarVisibility(visibility);
			}
		});
	}

	/**
	 * Has the SDK's payment continue the transaction; once paid, the game server commits the
	 * order. The page hears the outcome through ThirdPartModel.payCallBack(committed, orderId).
	 */
	public static void startContinueTransaction(String transactionId, final String orderId) {
		Ralnevan.continueTransaction(transactionId, new Ralnevan.TransactionListener() {
			public void onTransactionFinished(final String transactionId, final boolean paid) {
				// Committing is blocking network I/O, so it gets its own thread.
				new Thread() {
					public void run() {
						boolean committed = false;
						try {
							// Short-circuit: an unpaid transaction makes no request and reports
							// false; a paid one reports the server's "committed" value, and any
							// exception (network, non-200, missing key) leaves false.
							committed = paid && post(Config.API_URL_COMMIT_ORDER, "token", Config.token,
									"order_id", orderId, "transaction_id", transactionId).getBoolean("committed");
						} catch (Exception e) {
							MLog.e(TAG, "commit order failed", e);
						}
						// quote turns the order id into an escaped JavaScript string literal.
						// Example: committed true and order id A7 give
						// javascript:ThirdPartModel.payCallBack(true,"A7");
						final String call = "javascript:ThirdPartModel.payCallBack(" + committed + ","
								+ JSONObject.quote(orderId) + ");";
						PowerSanguoActivity.powerActivity.runOnUiThread(new Runnable() {
							public void run() {
								appView.loadUrl(call);
							}
						});
					}
				}.start();
			}
		});
	}

	/**
	 * Posts the name/value pairs as a form to the game server's path and reads its JSON answer.
	 */
	private static JSONObject post(String path, String... params) throws Exception {
		// params alternate name, value, name, value; an odd count throws
		// ArrayIndexOutOfBoundsException. Example: ("token","a b","verifier","x") gives
		// token=a+b&verifier=x, and no params gives an empty body.
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(siteUrl() + path).openConnection();
		conn.setDoOutput(true);
		OutputStream os = conn.getOutputStream();
		os.write(form.toString().getBytes("UTF-8"));
		os.close();
		// Any status but 200 throws before the body is read, carrying the path and the code.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception(path + " answered " + conn.getResponseCode());
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// Reads 1 KB at a time until read returns -1 at the end of the stream.
		for (int n; (n = is.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		is.close();
		return new JSONObject(body.toString("UTF-8"));
	}
}
