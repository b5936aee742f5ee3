/*
 * Keeps the context passed to init in a static field for the class.
 */
package com.dorleno.PowerSanguo.ralnevan;

import android.content.Context;

public class ThirdPartPay {
	
	private static Context ctx = null;


	public static void init (Context _ctx) {
		ctx = _ctx;
	}
	
	public static void buy () {
		
	}

}
