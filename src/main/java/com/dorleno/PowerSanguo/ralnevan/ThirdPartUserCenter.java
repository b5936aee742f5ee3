package com.dorleno.PowerSanguo.ralnevan;

/**
 * Reached from ThirdPartModel for the goToRalnevan action.
 */
public class ThirdPartUserCenter {
	public static void goToUserCenter() {
	}
	
	
}
