/*
 * Static network helpers for the billing code: a check for an active connection, a check for a SIM
 * from the listed operators, the billing server URL read from a system property, and a plain-HTTP
 * Apache client built with the configured timeouts. post ties these together. It refuses when the
 * context shows no network, sends the body as UTF-8 to the given URL or to the billing server, and
 * returns the answer text, throwing IOException on any non-200 status.
 */
package com.zentezo.vending.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * The network the library uses. The system property "mm.billing.url" names the billing server.
 */
public class NetworkConfig {

	/**
	 * isCmccNetwork compares the SIM operator string against these entries exactly.
	 */
	private static final String[] CMCC_OPERATORS = { "46000", "46002", "46007" };
	/**
	 * In milliseconds: 15 s to connect and 30 s of socket inactivity; setTimeout changes them for
	 * every client built afterwards.
	 */
	private static int connTimeout = 15000;
	private static int socketTimeout = 30000;

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A null active network counts as no network.
		return info != null && info.isConnected();
	}

	public static boolean isCmccNetwork(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// An operator not in the list, including an empty string, gives false.
		return Arrays.asList(CMCC_OPERATORS).contains(tm.getSimOperator());
	}

	public static String getUrl(Context context) {
		// The context is not used; the result is null when the property is unset.
		return System.getProperty("mm.billing.url");
	}

	/**
	 * Phone and pad both resolve to the same billing URL.
	 */
	public static String getPhoneConfig() {
		return getUrl(null);
	}

	public static String getPadConfig() {
		return getUrl(null);
	}

	public static void setTimeout(int conn, int socket) {
		connTimeout = conn;
		socketTimeout = socket;
	}

	/** Null when the context has no network. */
	public static HttpClient createHttpClient(Context context) {
		// A null context skips the connectivity check, so the request is simply tried.
		if (context != null && !isNetworkAvailable(context)) {
			return null;
		}
		// Plain HTTP only: the platform's own org.apache.http.conn.ssl classes hide httpclient's TLS factory.
		return HttpClientBuilder.create().setConnectionManager(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.INSTANCE).build()))
				.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(connTimeout).setSocketTimeout(socketTimeout).build())
				.build();
	}

	/** Posts body to url, or to the billing server when url is null, and returns the answer. */
	public static String post(Context context, String url, String body) throws IOException {
		HttpClient client = createHttpClient(context);
		if (client == null) {
			throw new IOException("no network");
		}
		// A null url goes to the billing server named by the system property.
		HttpPost post = new HttpPost(url == null ? getUrl(context) : url);
		post.setEntity(new StringEntity(body, "UTF-8"));
		HttpResponse response = client.execute(post);
		// Any non-200 status throws, carrying the code; the body is not read.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
		}
		// UTF-8 is used when the answer declares no charset.
		return EntityUtils.toString(response.getEntity(), "utf-8");
	}
}
