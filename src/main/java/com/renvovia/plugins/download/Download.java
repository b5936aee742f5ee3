/*
 * A Cordova plugin that dispatches on the action name in execute. It can report the host app's
 * version code and name, open an APK at a given path in the system installer, or start a
 * background download that writes to a file and reports progress to the web page. Progress is
 * reported by loading a javascript URL on the static appView. init must run before execute,
 * because the static context and packageName it sets are used by the version and install actions.
 * appView must be assigned before a download starts.
 */
package com.renvovia.plugins.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is for downloading files and installing packages.
 * User can obtain the downloading progress via callback mechanism.
 */
public class Download extends Plugin {

	public static WebView appView;
	
	private static Context context;
	private static final String startSetup = "startSetup";
	private static final String getAppVersion = "getAppVersion";
	private static final String downloadPackage = "downloadPackage";
	/**
	 * Placeholder package name; init replaces it with the running app's own package.
	 */
	private static String packageName = "com.example.gameapp";
	private String TAG = "DownloadModel";
	/**
	 * init plugin
	 * @param ctx
	 */
	public static void init(Context ctx) {
		// Stored statically so that every plugin instance's execute can reach the package manager
		// and start activities.
		context = ctx;
		packageName = context.getPackageName();
	}


	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {
		// Never reassigned, so every action returns OK. An unrecognised action also returns OK,
		// with an empty JSON object.
		PluginResult.Status status = PluginResult.Status.OK;
		JSONObject json  = new JSONObject();
		
		if (action.equals(getAppVersion)) {
			// These defaults are reported when the package lookup throws NameNotFoundException,
			// which is silently swallowed.
			int versionCode = 0;
			String versionName = ""; 
			try {
				PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
				versionName = pinfo.versionName;
				versionCode = pinfo.versionCode;
				
			} catch (PackageManager.NameNotFoundException e) {
			}
			try {
				json = new JSONObject();
				json.put("versionCode", versionCode);
				json.put("versionName", versionName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i(TAG,json.toString());
			
		}else if (action.equals(startSetup)) {
			
			// If argument 0 is missing, the path stays "" and the installer intent is still
			// started with it.
			String updateApk = "";
			try {
				updateApk = args.getString(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// VIEW with the APK MIME type hands the file to the system package installer; execute
			// returns as soon as the activity is started, not after installation.
			Intent intent = new Intent(Intent.ACTION_VIEW);  
			intent.setDataAndType(Uri.fromFile(new File(updateApk)), "application/vnd.android.package-archive");  
			context.startActivity(intent);
			json = new JSONObject();

		}else if (action.equals(downloadPackage)) {
		
			String downURL = "";
			String saveApkPath = "";
			try {
				downURL = args.getString(0);
				saveApkPath = args.getString(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Returns immediately, so the plugin result only means the thread was started;
			// progress and completion arrive through the javascript callback.
			downloadPackage(downURL, saveApkPath);
			json = new JSONObject();
			
		}
		return new PluginResult(status,json);
	}
	
	/**
	 * Download the package in a new thread. The caller can check the download progress
	 * via callback function.
	 *
	 * @param downURL the URL of download file
	 * @param saveApkPath the path where the download file located    
	 */
	private void downloadPackage(final String downURL,final String saveApkPath) {
		new Thread(){
		    @Override
		    public void run() {
		     try {  
		    	 URL url = new URL(downURL);
                 HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                 conn.connect();
                 // getContentLength gives -1 when the server sends no length; the loop's length <
                 // 0 test then keeps reading until end of stream.
                 int length = conn.getContentLength();
                 InputStream is = conn.getInputStream();
                 File ApkFile = new File(saveApkPath);
		         if(ApkFile.exists()){
		        	 ApkFile.delete();
		         }
		         FileOutputStream fos =  new FileOutputStream(ApkFile);
		         int count = 0;
		         // 51200-byte read buffer.
		         byte buf[] = new byte[1024*50];
		         do{   
		          	int numread = is.read(buf);	
		          	// read returns -1 at end of stream, and max keeps that from lowering the
		          	// total. For example, reads of 51200 and 48800 give 100000, and the final -1
		          	// leaves it at 100000.
		          	count += Math.max(numread, 0);
		          	// Built before the end-of-stream check, so the terminating read still sends
		          	// one last progress report with the final total.
		          	final String callback = "javascript:Download.downloadCallBack("+count+","+length+");";
		          	// loadUrl must run on the view's UI thread, so the call is posted there; the
		          	// string is final so the Runnable can capture it.
		          	appView.post(new Runnable() {
		          		public void run() {
		          			appView.loadUrl(callback);
		          		}
		          	});
		             if(numread <= 0){  
		                 break;  
		              }
		            fos.write(buf,0,numread);         
		          } while(count < length || length < 0);   
		     
		            fos.close();  
		            is.close();  
		         
		     } catch(MalformedURLException e) {  
		            // Failures are only printed; the page gets no error callback, so progress
		            // simply stops.
		            e.printStackTrace();  
		     } catch(IOException e) {  
		            e.printStackTrace();  
		     } 
		    }  
		}.start();  
	}	
}
