/*
 * Stand-in for the Ralnevan SDK's exception (not served by any registry).
 */
package com.ralnevan.android.lang;

public class SDKException extends Exception {
}
