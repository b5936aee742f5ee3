/*
 * Stand-in for the security-certificate library's pad side (com.ccit.wlan), which no registry
 * serves: it works as the phone side does.
 */
package com.ccit.wlan;

import android.content.Context;

import com.ccit.wlan.phone.MMClientSDK_ForPhone;

public class MMClientSDK_ForPad {

	public static int initialMMSDK(Context context, String config) {
		return MMClientSDK_ForPhone.initialMMSDK(context, config);
	}

	public static String getDeviceID_PAD() { return MMClientSDK_ForPhone.getDeviceID(); }
	public static String getIMSI_PAD() { return MMClientSDK_ForPhone.getIMSI(); }

	public static SignView sidSign_PAD(String sid, Object a, Object b, Object c) {
		return MMClientSDK_ForPhone.SIDSign(sid, a);
	}

	public static void DestorySecCert(Object reserved) {
		MMClientSDK_ForPhone.DestorySecCert(reserved);
	}
}
