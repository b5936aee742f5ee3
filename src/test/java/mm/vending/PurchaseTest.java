/*
 * Exercises Purchase's public calls from a plain activity against a local BillingServer. It covers
 * the environment and certificate checks in init, order and licence flows through the purchase
 * dialogs, unsubscribe codes, the SDK version and timeouts. Results arrive through the listener
 * into a queue. next waits for them and takes one at a time, so each call's statuses are asserted
 * in the order they are reported.
 */
package mm.vending;

import static cn.ralnevan.g13000264.AppTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ccit.wlan.phone.MMClientSDK_ForPhone;
import com.zentezo.vending.BillingServer;
import com.zentezo.vending.task.InitTask;
import com.zentezo.vending.util.NetworkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import mm.vending.OnPurchaseListener.StatusCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each public call of Purchase, made by a caller activity against the billing-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	private static final String IMSI = "460001234567890";
	/**
	 * Filled by the listener, which notifyResult calls on the main thread; the queue keeps results
	 * in order for next.
	 */
	private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();
	private final OnPurchaseListener listener = new OnPurchaseListener() {
		public void onBillingFinish(StatusCode code, HashMap result) {
			results.add(new Object[] { code, result });
		}
	};
	private BillingServer server;
	private Activity activity;
	private TelephonyManager telephony;
	private Purchase purchase;
	/**
	 * The map that came with the result next took last, for example holding OrderId after a paid
	 * order.
	 */
	private HashMap lastResult;

	@Before
	public void setUp() throws Exception {
		server = new BillingServer();
		System.setProperty("mm.billing.url", server.url());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The permission and the SIM operator, device id and subscriber id are the values init's
		// checks pass with; single tests change one at a time to reach each failure.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperator("46000");
		shadowOf(telephony).setDeviceId("860000000000001");
		shadowOf(telephony).setSubscriberId(IMSI);
		MMClientSDK_ForPhone.DestorySecCert(null);
		// Left false, init reports ENV_INIT_RUNNING, as the environment test shows.
		InitTask.finished = true;
		purchase = new Purchase(activity, "300001", "KEY", true);
	}

	@After
	public void tearDown() {
		server.stop();
		// Puts back 15000 and 30000 after the timeout test lowers them through setTimeout.
		NetworkConfig.setTimeout(15000, 30000);
	}

	private StatusCode next() {
		// await idles the main looper, so posted callbacks reach the queue; it fails after about
		// five seconds if nothing was reported.
		await(() -> !results.isEmpty());
		Object[] result = results.poll();
		lastResult = (HashMap) result[1];
		return (StatusCode) result[0];
	}

	private void init() {
		purchase.init(listener);
		assertEquals(StatusCode.CERT_INIT_SUCCEED, next());
	}

	/**
	 * Waits until the latest dialog is showing and has a visible view with the label; the search
	 * starts over each round because the dialog can be replaced, for example after Refresh.
	 */
	private Dialog dialogWith(String label) {
		ArrayList<View> found = new ArrayList<View>();
		await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			found.clear();
			if (d != null && d.isShowing()) {
				d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
			}
			// Checking visibility keeps a hidden button with the same label from matching.
			return !found.isEmpty() && found.get(0).getVisibility() == View.VISIBLE;
		});
		return ShadowDialog.getLatestDialog();
	}

	private void click(String label) {
		ArrayList<View> found = new ArrayList<View>();
		dialogWith(label).getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Types into the confirmation dialog's answer field: the question's number, or a wrong one. */
	private void answer(boolean right) {
		ArrayList<View> found = new ArrayList<View>();
		Dialog dialog = dialogWith("Confirm");
		dialog.getWindow().getDecorView().findViewsWithText(found, "Type ", View.FIND_VIEWS_WITH_TEXT);
		// The question label reads "Type " followed by the expected text, so substring(5) gives
		// the answer, e.g. "Type 42" gives "42"; "0" serves as the wrong one.
		String question = ((TextView) found.get(0)).getText().toString();
		// The answer field is looked for among the children of the first view inside the dialog's
		// content.
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof EditText) {
				((EditText) root.getChildAt(i)).setText(right ? question.substring(5) : "0");
			}
		}
	}

	@Test
	public void environmentChecksStopAtTheFirstFailureInOrder() {
		// Each step makes one check fail and undoes the previous failure, so each status shows the
		// first failing check: no network, operator 46001, a null app key, then an init still
		// running.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(telephony).setSimOperator("46001");
		purchase.init(listener);
		assertEquals(StatusCode.ENV_NETWORK_FAIL, next());
		shadowOf(cm).setActiveNetworkInfo(network);
		purchase.init(listener);
		assertEquals(StatusCode.ENV_NOT_CMCC, next());
		shadowOf(telephony).setSimOperator("46007");
		new Purchase(activity, "300001", null, true).init(listener);
		assertEquals(StatusCode.ENV_PARAM_ERROR, next());
		InitTask.finished = false;
		purchase.init(listener);
		assertEquals(StatusCode.ENV_INIT_RUNNING, next());

		// The xlarge qualifier gives a large screen layout; with operator 46001 set again and
		// InitTask still not finished, the result is still ENV_NOTSUPPORT_PAD, so the screen check
		// comes before the operator and running checks.
		RuntimeEnvironment.setQualifiers("xlarge");
		shadowOf(telephony).setSimOperator("46001");
		new Purchase(activity, "300001", "KEY", true).init(listener);
		assertEquals(StatusCode.ENV_NOTSUPPORT_PAD, next());
	}

	@Test
	public void certificateStatusesThenInitTaskOnceForAHeldCertificate() {
		// Without the billing URL property, init reports CERT_CONFIG_ERR; then device conditions
		// are broken and restored one at a time: a denied permission gives CERT_APP_ERR, no device
		// id CERT_IMEI_ERR, no subscriber id CERT_VALUE_ERR.
		System.clearProperty("mm.billing.url");
		purchase.init(listener);
		assertEquals(StatusCode.CERT_CONFIG_ERR, next());
		System.setProperty("mm.billing.url", server.url());
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		purchase.init(listener);
		assertEquals(StatusCode.CERT_APP_ERR, next());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(telephony).setDeviceId(null);
		purchase.init(listener);
		assertEquals(StatusCode.CERT_IMEI_ERR, next());
		shadowOf(telephony).setDeviceId("860000000000001");
		shadowOf(telephony).setSubscriberId(null);
		purchase.init(listener);
		assertEquals(StatusCode.CERT_VALUE_ERR, next());
		shadowOf(telephony).setSubscriberId(IMSI);

		// A successful init leaves a certificate that checkSecCert accepts with 0, and InitTask
		// finished.
		init();
		assertEquals(0, MMClientSDK_ForPhone.checkSecCert());
		assertTrue(InitTask.finished);
		// A second init leaves the server's certificate for this IMSI as it was, so a held
		// certificate is not issued again.
		String cert = server.certs.get(IMSI);
		init();
		assertEquals(cert, server.certs.get(IMSI));
	}

	@Test
	public void unpaidOrderAndTheOrderChecks() {
		init();
		// Count 0 is rejected as BILL_INVALID_ORDERCOUNT and a null paycode as ENV_PARAM_ERROR;
		// count 2 reaches the Order dialog, and the unpaid server answer gives BILL_NOT_PAID.
		purchase.checkAndOrder("P1", 0, listener);
		assertEquals(StatusCode.BILL_INVALID_ORDERCOUNT, next());
		purchase.checkAndOrder(null, 1, listener);
		assertEquals(StatusCode.ENV_PARAM_ERROR, next());
		purchase.checkAndOrder("P1", 2, listener);
		click("Order");
		assertEquals(StatusCode.BILL_NOT_PAID, next());
		// No order went through, so a licence check reports AUTH_NO_LICENSE.
		purchase.checkLicense("P1", listener);
		assertEquals(StatusCode.AUTH_NO_LICENSE, next());
	}

	@Test
	public void paidOrderGoesThroughTheConfirmationRound() {
		// With paid set, the server accepts orders, and they go through the question round.
		server.paid = true;
		init();
		purchase.checkAndOrder("P1", 1, listener);
		click("Order");
		// A wrong answer brings the confirm dialog back with the wrong-answer toast, since
		// PurchaseHandler's 2004 case finds the order already confirmed.
		answer(false);
		click("Confirm");
		dialogWith("Confirm");
		assertEquals("验证问题回答错误，请重试", ShadowToast.getTextOfLatestToast());
		// Refresh sends 2005 with null, which clears confirmed and sends the order again; the
		// await sees a new dialog replace the old one.
		Dialog asked = dialogWith("Refresh");
		click("Refresh");
		await(() -> ShadowDialog.getLatestDialog() != asked);
		answer(true);
		click("Confirm");
		// The right answer completes the order, and its OrderId is kept in the mm_orders
		// preferences.
		assertEquals(StatusCode.BILL_ORDER_OK, next());
		assertNotNull(lastResult.get("OrderId"));
		assertTrue(activity.getSharedPreferences("mm_orders", 0).contains((String) lastResult.get("OrderId")));

		// The licence now holds and is cached under the paycode in mm_subscriptions, which
		// clearCache empties.
		purchase.checkLicense("P1", listener);
		assertEquals(StatusCode.AUTH_LICENSE_OK, next());
		assertTrue(activity.getSharedPreferences("mm_subscriptions", 0).contains("P1"));
		purchase.clearCache();
		assertTrue(activity.getSharedPreferences("mm_subscriptions", 0).getAll().isEmpty());

		// Cancel on the confirm dialog ends the order with BILL_CANCEL through
		// CancelClickListener.
		purchase.checkAndOrder("P2", 1, listener);
		click("Order");
		dialogWith("Confirm");
		click("Cancel");
		assertEquals(StatusCode.BILL_CANCEL, next());
	}

	@Test
	public void unsubscribeResultCodes() {
		init();
		// The server keys subscriptions as IMSI:paycode; the first unsubscribe succeeds and
		// records the paycode in mm_subscriptions, and the second finds nothing.
		server.subscriptions.add(IMSI + ":P1");
		purchase.unsubscribe("P1", listener);
		assertEquals(StatusCode.UNSUB_SUCCEED, next());
		assertTrue(activity.getSharedPreferences("mm_subscriptions", 0).contains("P1"));
		purchase.unsubscribe("P1", listener);
		assertEquals(StatusCode.UNSUB_NOT_FOUND, next());
		purchase.unsubscribe(null, listener);
		assertEquals(StatusCode.ENV_PARAM_ERROR, next());

		// With a forged certificate, unsubscribe reports UNSUB_INVALID_USER; checkSecCert then no
		// longer returns 0, and the next call reports UNSUB_INVALID_SIDSIGN.
		MMClientSDK_ForPhone.applySecCert("forged");
		purchase.unsubscribe("P1", listener);
		assertEquals(StatusCode.UNSUB_INVALID_USER, next());
		assertNotEquals(0, MMClientSDK_ForPhone.checkSecCert());
		purchase.unsubscribe("P1", listener);
		assertEquals(StatusCode.UNSUB_INVALID_SIDSIGN, next());
	}

	@Test
	public void sdkVersionAndTimeouts() {
		assertEquals("1.0.3", purchase.getSDKVersion());
		init();
		// Server answers take 500 ms while one of the two timeouts is 100 ms, so the licence check
		// times out and reports ENV_NETWORK_FAIL.
		server.delay = 500;
		purchase.setTimeout(2000, 100);
		purchase.checkLicense("P1", listener);
		assertEquals(StatusCode.ENV_NETWORK_FAIL, next());
	}
}
