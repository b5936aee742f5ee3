/*
 * Stand-in for the device security-certificate library (com.ccit.wlan), which no registry serves.
 * initialMMSDK reads the device: 3 without a config (the billing server), 2 without the phone-state
 * permission, 1 without a device id, 4 without an IMSI, else 0. It holds one certificate and signs
 * session ids with it: SHA-1 of certificate and session id, in hex.
 */
package com.ccit.wlan.phone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ccit.wlan.SignView;

import java.security.MessageDigest;

public class MMClientSDK_ForPhone {

	private static String imsi;
	private static String deviceId;
	private static String cert;

	public static int initialMMSDK(Context context, String config) {
		if (config == null) {
			return 3;
		}
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return 2;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		imsi = tm.getSubscriberId();
		return TextUtils.isEmpty(deviceId) ? 1 : TextUtils.isEmpty(imsi) ? 4 : 0;
	}

	public static String getIMSI() { return imsi; }
	public static String getDeviceID() { return deviceId; }

	public static int checkSecCert() {
		return cert == null ? 1 : 0;
	}

	public static int applySecCert(String certificate) {
		cert = TextUtils.isEmpty(certificate) ? null : certificate;
		return checkSecCert();
	}

	public static SignView SIDSign(String sid, Object reserved) {
		return cert == null ? new SignView(1, null) : new SignView(0, sign(cert, sid));
	}

	public static void DestorySecCert(Object reserved) {
		cert = null;
	}

	public static String sign(String certificate, String sid) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest((certificate + sid).getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
