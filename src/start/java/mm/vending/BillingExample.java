/*
 * Runs a caller activity against a local BillingServer. The activity's onCreate starts
 * Purchase.init, and the CERT_INIT_SUCCEED callback places an order. The test waits for the order
 * dialog, presses Order and waits for the final billing status, which the listener prints.
 */
package mm.vending;

import static cn.ralnevan.g13000264.AppTestBase.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import com.zentezo.vending.BillingServer;

import java.util.ArrayList;
import java.util.HashMap;

import mm.vending.OnPurchaseListener.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The billing library in use: a caller activity initialises Purchase and orders a product from the
 * billing-server stand-in, which answers unpaid. Not part of the test run:
 * mvn -q test -Dtest=BillingExample
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {

	public static class CallerActivity extends Activity implements OnPurchaseListener {
		/**
		 * Static so the test method can read the latest status the activity received.
		 */
		static StatusCode last;
		private Purchase purchase;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			purchase = new Purchase(this, "300001", "APPKEY", false);
			purchase.init(this);
		}

		public void onBillingFinish(StatusCode code, HashMap result) {
			System.out.println("billing: " + code + (result == null ? "" : " " + result));
			last = code;
			// init reports its outcome through this same callback, so the order is placed only
			// after init has succeeded.
			if (code == StatusCode.CERT_INIT_SUCCEED) {
				purchase.checkAndOrder("30000100001", 1, this);
			}
		}
	}

	@Test
	public void run() throws Exception {
		BillingServer server = new BillingServer();
		// Purchase reads the billing address from this property, so it has to be set before the
		// activity is built.
		System.setProperty("mm.billing.url", server.url());
		// The device: a CMCC SIM whose ids the app may read.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46000");
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460001234567890");

		// setup runs onCreate, which starts init; the callbacks that follow arrive through the
		// main looper, which await idles.
		Robolectric.buildActivity(CallerActivity.class).setup();
		ArrayList<View> order = new ArrayList<View>();
		// Polls the latest dialog for a view labelled Order, which exists once init and the
		// session request are done and the order dialog is up.
		await(() -> {
			if (ShadowDialog.getLatestDialog() != null) {
				ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(order, "Order", View.FIND_VIEWS_WITH_TEXT);
			}
			return !order.isEmpty();
		});
		System.out.println("dialog shown; pressing Order");
		order.get(0).performClick();
		// Any status other than the init one means the order round has ended.
		await(() -> CallerActivity.last != StatusCode.CERT_INIT_SUCCEED);
		server.stop();
	}
}
