/*
 * Plays a video full screen from the launching intent's "url" extra, restarting it each time it
 * ends, and keeps the keyguard lifted while the activity lives. onCreate either finishes at once
 * for the value "stop" or builds the view, starts playback and disables the keyguard. onDestroy
 * re-enables the keyguard when a lock was taken. The public static videoInstance gives other code
 * a handle to the most recently created instance.
 */
package com.dorleno.PowerSanguo;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import cn.ralnevan.g13000264.R;

public class VideoActivity extends Activity {
	String TAG = "VideoActivity";
	public static VideoActivity videoInstance;
	VideoView videoView = null;
	KeyguardLock keyguardLock = null;

	/**
	 * Back presses are swallowed, so the back key alone does not leave the video.
	 */
	public void onBackPressed() {
		return;
	};

	/**
	 * Skips Activity's default key handling by not calling super, and reports every key as not
	 * handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		// Set on every onCreate, including the "stop" path, so it always refers to the newest
		// instance.
		videoInstance= this;
		super.onCreate(savedInstanceState);
		String LOG_TAG = "Video Activity:";
		Log.i(LOG_TAG, "alex>>>onCreate");
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");
		// "stop" is a command rather than a URL: the activity closes without building a view or
		// taking a keyguard lock, so onDestroy later finds keyguardLock null.
		if ("stop".equals(url)) {
			quitToMain();
		} else {
			// requestWindowFeature has to run before setContentView, or Android throws.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				   				 WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.video);
			videoView = (VideoView) findViewById(R.id.videoViewId);
			playVideo(url);
			Log.i(TAG, "onCreate url:" + url);
			
			 // Lifts the keyguard so the video shows without the lock screen in front of it, until
			 // onDestroy puts it back.
			 KeyguardManager km= (KeyguardManager)getSystemService(KEYGUARD_SERVICE); 
			 keyguardLock= km.newKeyguardLock("keyguard"); 
			 keyguardLock.disableKeyguard(); 

		}

	}



	protected void onDestroy() {
		super.onDestroy();
		// Null when the activity was started with "stop", because the lock is only created on the
		// playback path.
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
		}
	}

	private void playVideo(String path) {
		String LOG_TAG = "playVideo function called";
		Log.i(LOG_TAG, "path:" + path);

		Uri uri = Uri.parse(path);
		videoView.setVideoURI(uri);
		// Calling start before the video is prepared only records the wish to play; VideoView
		// begins once preparation finishes.
		videoView.start();
		videoView.requestFocus();
		// loop the video when it reaches the end
		videoView.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				videoView.start();
			}
		});
	}

	public void quitToMain() {
		Log.i(TAG, "quitToMain called");
		finish();
		Log.i(TAG, "videoActivity end: try to start the main activity");
		// Passing 0 for both animations after finish suppresses the closing transition.
		overridePendingTransition(0, 0);
	}
}
