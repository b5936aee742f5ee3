package com.dorleno.PowerSanguo.ralnevan;

import com.ralnevan.android.Ralnevan;

/**
 * Reached from ThirdPartModel for the goToRalnevan action.
 */
public class ThirdPartUserCenter {
	public static void goToUserCenter() {
		Ralnevan.openUserCenter();
	}
	
	
}
