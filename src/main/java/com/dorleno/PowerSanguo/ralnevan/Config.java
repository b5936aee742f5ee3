/*
 * Holds app-wide constants: an app id, a debug switch, a site base URL and relative API paths. It
 * also holds three mutable static fields for shared runtime state, a token and two flags, which
 * any code can read or write.
 */
package com.dorleno.PowerSanguo.ralnevan;

public class Config {

	public static final String APP_ID = "1";
	public static final boolean IS_DEBUG = false;
	public static final String SITE_URL = "http://m.game.example";
	/**
	 * Each path starts with "/" and carries no host, so a full address needs SITE_URL in front of
	 * it.
	 */
	public static final String API_URL_LOGIN = "/api/v1/account/login.json";
	
	public static final String API_URL_TEMP_CREDENTIAL = "/api/v1/ralnevan/request_temp_credential";
	public static final String API_URL_REQUEST_ACCESS_TOKEN = "/api/v1/ralnevan/request_access_token";
	public static final String API_URL_REGISTER = "/api/v1/account/reg.json";
	public static final String API_URL_ORDER_ID = "/api/v1/ralnevan/start_order.json";
	public static final String API_URL_LIST_ORDER = "/api/v1/ralnevan/list_order_temps.json";
	public static final String API_URL_COMMIT_ORDER = "/api/v1/ralnevan/commit_order";
	
	public static String token = "";
	public static boolean isGameStart = false;
	public static boolean isRalnevanLoginPass=false;
}
