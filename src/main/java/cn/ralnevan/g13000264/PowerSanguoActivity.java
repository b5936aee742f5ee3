/*
 * Runs a Cordova web game as its main activity and wires a platform SDK, login, payment, downloads
 * and analytics around the web view. onCreate drives startup, and its setContentView call goes
 * through the overrides here, which wrap the layout in a menu bar root view. That menu bar is
 * later used on resume, on configuration changes and by the visibility toggles. A static count,
 * raised in onCreate and lowered in onDestroy, decides when shared SDK resources are released.
 * Lifecycle callbacks are also forwarded to the SDK and to analytics.
 */
package cn.ralnevan.g13000264;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralnevan.android.LoginController;
import com.ralnevan.android.Ralnevan;
import com.ralnevan.android.cn.CNLoginController;
import com.ralnevan.android.cn.GlobalVAR;
import com.ralnevan.android.cn.RalnevanResource;
import com.ralnevan.android.cn.dynamicmenubar.DynamicMenuBarController;
import com.ralnevan.android.lang.SDKException;
import com.ralnevan.android.notification.MenuBarController;
import com.ralnevan.android.notification.NotifyHandler;
import com.ralnevan.android.utils.MLog;
import com.renvovia.plugins.download.Download;
import com.renvovia.plugins.video.VideoPlayer;
import com.dorleno.PowerSanguo.VideoActivity;
import com.dorleno.PowerSanguo.ralnevan.Config;
import com.dorleno.PowerSanguo.ralnevan.ThirdPartLogin;
import com.dorleno.PowerSanguo.ralnevan.ThirdPartModel;
import com.dorleno.PowerSanguo.ralnevan.ThirdPartPay;
import com.dorleno.PowerSanguo.ralnevan.util.SocialApi;
import com.umeng.analytics.MobclickAgent;

import org.apache.cordova.DroidGap;

public class PowerSanguoActivity extends DroidGap implements MenuBarController {

	
	private static final String LOG_TAG = "PowerSanguoActivity";
	private static final String tag = "PowerSanguoActivityLocker";
	Dialog splashDlg = null;
	DynamicMenuBarController menuBar;
	public static final String INDEX_PARAM_UIN = "uin";
	public static final String INDEX_PARAM_NICK_NAME = "nickname";
	public static final String INDEX_PARAM_TOKEN = "token";
	public static final String INDEX_PARAM_NAME = "name";
	/**
	 * Set in onCreate, so it points at the most recently created instance.
	 */
	public static PowerSanguoActivity powerActivity;

	private NotifyHandler mHandler;
	
	private Ralnevan.PlatformListener mPlatformListener;
	public static Context ctx = null;
	GameLoopListener gameLoopListener;
	View rankingLine;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		powerActivity = this;
		referenceCount++;
		super.setIntegerProperty("splashscreen", R.drawable.splashimage);
		// requestWindowFeature inside setFullscreen must run before any content is set, so this
		// comes before setContentView below.
		setFullscreen();
		ctx = getApplicationContext();
		CookieSyncManager.createInstance(this);
		/*
		 * host project R class should be given with this syntax:
		 * "package.name.R"
		 */ 
		
		Ralnevan.registerRalnevanResource(this, "cn.ralnevan.g13000264.R");
		
		// Goes through the override below, which creates menuBar and mHandler; onResume, onDestroy
		// and the menu methods depend on them.
		setContentView(R.layout.main);
		ThirdPartLogin.init(ctx, appView, this);
		ThirdPartPay.init(ctx);
		Download.init(this);
		SocialApi.ctx = ctx;
		/* init the ralnevan sdk */
		SocialApi.initializeRalnevan(this);

		mPlatformListener = SocialApi.createPlatformListener(true);
		Ralnevan.addPlatformListener(mPlatformListener);
		// The listener is registered first, so it is in place for whatever this check reports.
		Ralnevan.checkLoginStatus();
		
	
		// Any failure while checking for or adding the shortcut is only logged, so startup goes
		// on.
		try {
			// check if short cut has been added
			if (hasShortcut(this) == false) {
				addShortcutToDesktop();
			}
		} catch (Exception e) {
			Log.i(LOG_TAG, "ignore the short cut!");
		}

		// if cannot connect to network, warn with a toast
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network; the user is only warned and startup
		// continues.
		if (info == null || !info.isAvailable()) {
			Log.i(TAG, "cannot connect to network ,return");
			Toast.makeText(this, "亲～您好像不能联网哦，检查一下吧", Toast.LENGTH_LONG).show();
		}
		
		//友盟的相关jar
		MobclickAgent.setDebugMode(true);

	}

	public void setFullscreen() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}

	/**
	 * Runs DroidGap's init, then shares the resulting appView with the helper classes; 2 * 60 *
	 * 1000 gives a 120000 ms (two minute) load timeout.
	 */
	public void initAffterLoginComplate() {
		super.init();
		this.loadUrlTimeoutValue = 2 * 60 * 1000;
		SocialApi.appView = this.appView;
		ThirdPartModel.appView = this.appView;
		Download.appView = this.appView;

	}

	private void showSplashView() {
		// Shows the splash for 5000 ms, after which the delayed removal inside showSplashScreen
		// runs.
		showSplashScreen(5000);
	}

	@Override
	public void showSplashScreen(final int time) {
		final Display display = getWindowManager().getDefaultDisplay();

		final LinearLayout root = new LinearLayout(this);
		root.setMinimumHeight(display.getHeight());
		root.setMinimumWidth(display.getWidth());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(this.getIntegerProperty("backgroundColor",
				Color.BLACK));
		root.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 0.0F));
		// This replaces the background colour set above, since both calls set the same background.
		root.setBackgroundResource(R.drawable.splashimage);

		final Dialog splashDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Kept in both the local splashDlg field and the inherited splashDialog field.
		splashDlg = splashDialog;
		this.splashDialog = splashDialog;
		splashDialog.setContentView(root);
		// The dialog cannot be cancelled, so the key listener is the only way out: a back key-down
		// dismisses it and ends the whole process.
		splashDialog.setCancelable(false);
		splashDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK:
						splashDialog.dismiss();
						System.exit(0);
						break;
					}
				}
				return false;
			}
		});
		splashDialog.show();

		// With a time of zero or less, the dialog stays until something else removes it.
		if (time > 0) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					removeSplashScreen();
				}
			}, time);
		}
	}

	/**
	 * Removes the splash and also cancels the URL load in progress.
	 */
	void removeSplash() {
		removeSplashScreen();
		super.cancelLoadUrl();

	}

	/**
	 * Hides the local dialog before the inherited removal; a positive time delays both by that
	 * many milliseconds on a Handler bound to the calling thread.
	 */
	public void removeSplashScreen(final int time) {
		if (time > 0) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					if (splashDlg != null)
						splashDlg.hide();
					removeSplashScreen();
				}
			}, time);
		} else {
			if (splashDlg != null)
				splashDlg.hide();
			removeSplashScreen();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.e(TAG, "onResume called");
		// The SDK is told the current activity before its own onResume runs.
		Ralnevan.setCurrentActivity(this);
		MobclickAgent.onResume(this);
		// menuBar exists only because onCreate called setContentView.
		menuBar.updateBtn();
		super.onResume();
		Ralnevan.onResume();
		
	}

	@Override
	public void onPause() {
		Log.e(TAG, "onPause called");
		MobclickAgent.onPause(this);
		super.onPause();
		
		// While a video is playing, Ralnevan is not told about the pause.
		if(!VideoPlayer.isVideoPlayerDoing){
			Log.e(TAG, "Ralnevan is onPause called!!!!");
			Ralnevan.onPause();
		}
	}

	@Override
	public void onStop() {
		Log.e(TAG, "onStop called");
		super.onStop();
		Ralnevan.onStop();
	}

	@Override
	public void onRestart() {
		Log.e(TAG, "onRestart called");
		super.onRestart();
		Ralnevan.onRestart();
	}

	/**
	 * Counts live instances: onCreate adds one and onDestroy takes one away.
	 */
	private static int referenceCount = 0;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The SDK helper is destroyed on every destroy, whatever the count, and nulled so it is
		// not destroyed twice.
		if (GlobalVAR.sdkHelper != null) {
			GlobalVAR.sdkHelper.destroy();
			GlobalVAR.sdkHelper = null;
		}
		referenceCount--;
		// Only when the last instance goes are message polling, menu bar resources and the login
		// controller released.
		if (referenceCount <= 0) {
			mHandler.stopGetMessage();
			DynamicMenuBarController.releaseDynamicMenuBarResource();

			try {
				// An SDKException from getInstance is printed, and the release is skipped.
				final CNLoginController ref=(CNLoginController) LoginController
						.getInstance();
				ref.releaseResource();
			} catch (SDKException e) {
				e.printStackTrace();
			}
		}


	}

	@Override
	public void setContentView(int layoutResID) {
		// Each call builds a new menu bar controller; the inflated layout becomes a child of its
		// root view, and that root view becomes the real content.
		mHandler = NotifyHandler.getInstance();
		menuBar = new DynamicMenuBarController(getApplicationContext());
		View view = menuBar.getInflater().inflate(layoutResID, null, false);
		menuBar.getRootview().addView(view);
		menuBar.initDefaultMenu();
		// The dynamic menu is built for the orientation the device has now.
		menuBar.initDynamicMenu(getResources().getConfiguration().orientation);

		super.setContentView(menuBar.getRootview());
		menuBar.splashMenuBar();
		MLog.i("Ralnevan Info", "mbga-ac:"
				+ RalnevanResource.getInstance().getAffcode());
	}

	@Override
	public void setContentView(View view) {
		// Same wrapping as the resource-id overload, but for a view that is already built.
		mHandler = NotifyHandler.getInstance();
		menuBar = new DynamicMenuBarController(getApplicationContext());
		menuBar.getRootview().addView(view);
		menuBar.initDefaultMenu();
		menuBar.initDynamicMenu(getResources().getConfiguration().orientation);
		super.setContentView(menuBar.getRootview());
		menuBar.splashMenuBar();

		MLog.i("Ralnevan Info", "mbga-ac:"
				+ RalnevanResource.getInstance().getAffcode());
	}

	/**
	 * setGameLoopListener stores it, but nothing in this class calls its methods.
	 */
	public interface GameLoopListener {
		void onGamePause();

		void onGameResume();
	}

	public void setGameLoopListener(GameLoopListener listener) {
		gameLoopListener = listener;
	} 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lets the menu bar lay itself out again for the new orientation.
		menuBar.onConfigurationChanged(newConfig);
		
		
	}
	
	
	public void setRankButtonVisibility(int visibility){
		menuBar.setRankButtonVisibility(visibility);
		
	}
	@Override
	public void setRalnevanToolbarVisibility(int visiable){
		menuBar.setRalnevanToolbarVisibility(visiable);
	}

	public void hideMenuBar() {
		menuBar.hideMenuBar();
	}

	public void showMenuBar() {
		menuBar.showMenuBar();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		Log.i("Key", Config.isGameStart + "|" + event.getKeyCode());
		// Until Config.isGameStart becomes true, a back key-down finishes the activity and exits
		// the process; after that, keys pass straight through.
		if (!Config.isGameStart) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					finish();
					System.exit(0);
					break;
				}
			}
		} 

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Only the bundle's "url" entry is passed to VideoActivity; overridePendingTransition(0, 0)
	 * turns off the switch animation.
	 */
	public void pushVideoActivity(Bundle bundle) {
		Log.i(TAG, "url:" + bundle.getString("url"));
		Intent intent = new Intent();
		intent.setClass(this, VideoActivity.class);
		intent.putExtra("url", bundle.getString("url"));
		Log.i(TAG, "url:" + bundle.getString("url"));
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	public void popVideoActivity() {
		Log.i(TAG, "popVideoActivity Called");
		// Depends on VideoActivity.videoInstance being set, so a video activity must already be
		// running.
		VideoActivity.videoInstance.quitToMain();
	}

	private void addShortcutToDesktop() {
		Intent in = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// "duplicate" set to false asks the launcher not to add a second copy of the shortcut.
		in.putExtra("duplicate", false);
		in.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		in.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(PowerSanguoActivity.this, R.drawable.ic_launcher));
		// The shortcut starts this same class with ACTION_MAIN.
		in.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
				PowerSanguoActivity.this, this.getClass()).setAction(Intent.ACTION_MAIN));
		sendBroadcast(in);
	}

	/**
	 * Looks up the app's label, then asks the launcher's favorites provider for rows whose title
	 * matches it; at least one row means true.
	 */
	public static boolean hasShortcut(Context cx) {
		boolean result = false;
		String title = null;
		try {
			final PackageManager pm = cx.getPackageManager();
			title = pm.getApplicationLabel(
					pm.getApplicationInfo(cx.getPackageName(),
							PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String uriStr;
		// Versions before FROYO (API 8) use the launcher provider, later ones launcher2.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			uriStr = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		final Uri CONTENT_URI = Uri.parse(uriStr);
		// An exception thrown by this query is not caught here; onCreate catches it.
		final Cursor c = cx.getContentResolver().query(CONTENT_URI, null,
				"title=?", new String[] { title }, null);
		if (c != null && c.getCount() > 0) {
			result = true;
		}
		// The cursor is closed whether or not any rows were found.
		if (c != null) {
			c.close();
		}
		return result;
	}
}
