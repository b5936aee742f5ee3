/*
 * Runnable that sends one order to the server and reports the outcome, using a snapshot of the
 * OrderObject taken in the constructor. purchase builds the request body, registers a
 * SubscriptionStore and an OrderRecordStore as handlers on the order client and sends it. On
 * success the listener gets the order id under "OrderId". When the reply asks for confirmation,
 * the thread stores any dynamic question in FingerprintUtil, decodes the license image and sends a
 * DialogInfo through the message it was given.
 */
package mm.vending;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.zentezo.vending.fingerprint.FingerprintUtil;
import com.zentezo.vending.model.OrderRecordStore;
import com.zentezo.vending.model.OrderResponse;
import com.zentezo.vending.model.SubscriptionStore;
import com.zentezo.vending.model.UnsubscribeError;
import com.zentezo.vending.net.OrderClient;
import com.zentezo.vending.session.SessionConfig;
import com.zentezo.vending.ui.DialogInfo;
import com.zentezo.vending.util.ClientInfo;
import com.zentezo.vending.util.Logger;
import com.zentezo.vending.util.PurchaseUtil;

import java.util.HashMap;

public class PurchaseThread implements Runnable {

	private String appKey = "";
	private String appId = "";
	private Context context = null;
	private Message message = null;
	private final String threadName = "PurchaseThread";
	private int quantity = 1;
	private OnPurchaseListener listener;
	private String productName;
	private SessionConfig config;
	private boolean renewable;
	private Boolean confirmed = true;
	private String productId;
	private String transactionId;
	
	private String sessionId;

	private OrderObject request;

	public PurchaseThread(OrderObject orderObject, Message m) {
		productName = orderObject.getProductName();
		listener = orderObject.getListener();
		quantity = orderObject.getQuantity();
		appId = orderObject.getAppId();
		appKey = orderObject.getAppKey();
		context = orderObject.getContext();
		config = orderObject.getSessionConfig();
		message = m;
		confirmed = orderObject.isConfirmed();
		transactionId = orderObject.getTransactionId();
		productId = orderObject.getProductId();
		request = orderObject;
	}

	/**
	 * A null or empty question clears the static hasDyQuestion flag. Otherwise the question and
	 * its token are stored statically, so the latest response overwrites any earlier one.
	 */
	private void handleDyQuestion(OrderResponse resp) {
		String dyQuestion = resp.getDyQuestion();
		Logger.log(1, "PurchaseThread", "dyQuestion-->" + dyQuestion);
		if ((dyQuestion == null) || (dyQuestion.equals(""))) {
			FingerprintUtil.hasDyQuestion = false;
		} else {
			FingerprintUtil.hasDyQuestion = true;
			FingerprintUtil.setDyQuestion(dyQuestion, resp.getQuestionToken());
		}
	}

	protected void purchase() {

		// The order fields are collected in an UnsubscribeError object, which serves as the
		// request body here.
		UnsubscribeError bodyItems = new UnsubscribeError();
		bodyItems.setAppKey(appKey);
		bodyItems.setAppId(appId);
		bodyItems.setProductName(productName);

		String paycode = request.getPaycode();
		// A missing paycode ends the purchase before any network call, reporting the status held
		// in ClientInfo.missingPaycodeStatus.
		if (paycode == null) {
			PurchaseUtil.notifyResult(ClientInfo.missingPaycodeStatus, null, request,
					listener);
			return;
		} else
			bodyItems.setPaycode(paycode);
		
		bodyItems.setQuantity(quantity + "");
		bodyItems.setDeviceInfo("" + PurchaseUtil.getDeviceInfo((Activity) context));
		bodyItems.setTransactionId(transactionId);
		bodyItems.setProductId(productId);
		bodyItems.setConfirmed(confirmed);
		// The OrderObject must carry a session config with a session, or this line throws.
		sessionId = config.getSession().getSessionId();
		bodyItems.setSessionId(sessionId);

		OrderClient orderClient = new OrderClient();
		orderClient.addHandler(new SubscriptionStore(context));
		orderClient.addHandler(new OrderRecordStore(context));
		Boolean result = orderClient.send(bodyItems, config.getSession().getServerUrl());
		OrderResponse response = orderClient.getResponse();

		// On success the listener gets the client's status code and a map holding only OrderId.
		if (result) {

			HashMap hashMap = new HashMap();
			hashMap.put("OrderId", response.getOrderId());
			PurchaseUtil.notifyResult(orderClient.getStatusCode(), hashMap, this.request,
					this.listener);

		} else {
			// When no response was parsed, only the client's status code reaches the listener.
			if (response == null) {
				PurchaseUtil.notifyResult(orderClient.getStatusCode(), null, this.request,
						this.listener);
				return;
			}
			if (response.needsConfirm()) {
				handleDyQuestion(response);

				Boolean showYZM = response.getShowVerifyCode();
				String resultString = response.getLicenseImage();

				// The license image arrives as Base64 text. A decode failure ends the purchase
				// with the client's status code and no dialog.
				byte[] licenseBytes = resultString.getBytes();
				try {
					licenseBytes = FingerprintUtil.decodeBase64(new String(licenseBytes));
				} catch (Exception e) {
					Logger.log(1, threadName, "base 64 decrypt license file failure");
					PurchaseUtil.notifyResult(orderClient.getStatusCode(), null, this.request, this.listener);
					return;
				}
				// BitmapFactory returns null when the bytes are not a decodable image, and that
				// null still goes into the dialog info.
				Bitmap licenseBM = BitmapFactory.decodeByteArray(licenseBytes, 0, licenseBytes.length);

				DialogInfo info = new DialogInfo();
				info.setLicenseImage(licenseBM);
				info.setPrompt(response.getPrompt());
				info.setQuestionToken(response.getQuestionToken());
				// renewable is true only for the exact string "1".
				this.renewable = response.getRenewable().equals("1");
				info.setRenewable(this.renewable);
				info.setListener(listener);
				info.setQuantity(quantity);
				info.setProductName(productName);
				
				info.setServerUrl(config.getSession().getServerUrl());
				info.setShowVerifyCode(showYZM);
				info.setSessionConfig(config);
				info.setPhone(confirmed.booleanValue());

				// This reuses the message passed to the constructor. A Message can be sent only
				// once, so each PurchaseThread can raise at most one dialog.
				message.obj = info;
				message.sendToTarget();
			} else {
				PurchaseUtil.notifyResult(orderClient.getStatusCode(), null, this.request, this.listener);
			}
		}
	}

	public void run() {
		purchase();
	}
}
