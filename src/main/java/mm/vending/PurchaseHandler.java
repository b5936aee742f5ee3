package mm.vending;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentezo.vending.fingerprint.FingerprintUtil;
import com.zentezo.vending.net.BaseRequest;
import com.zentezo.vending.ui.DialogInfo;
import com.zentezo.vending.util.PurchaseUtil;

import mm.vending.OnPurchaseListener.StatusCode;

/**
 * Runs the purchase flow on the mm-purchase thread. 2002: the session for an order or licence
 * check is back; 2001: Order was pressed; 2003: an unsubscribe is done; 2004: the server asks to
 * confirm; 2005: Confirm (obj is the answer) or Refresh (obj is null) was pressed.
 */
class PurchaseHandler extends Handler {

	private final Purchase purchase;
	private OrderObject pending;

	PurchaseHandler(Purchase purchase, Looper looper, String appId, String appKey) {
		super(looper);
		this.purchase = purchase;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2001:
			pending = (OrderObject) msg.obj;
			order(pending);
			break;
		case 2002:
			OrderObject request = (OrderObject) msg.obj;
			if (request.getStatus() != null) {
				notify(request.getStatus(), request);
			} else if (request.isLicenseOnly()) {
				notify(request.getSessionConfig().isLicensed() ? StatusCode.AUTH_LICENSE_OK
						: StatusCode.AUTH_NO_LICENSE, request);
			} else {
				DialogInfo info = new DialogInfo();
				info.setBill(true);
				info.setPaycode(request.getPaycode());
				info.setQuantity(request.getQuantity());
				info.setListener(request.getListener());
				info.setSessionConfig(request.getSessionConfig());
				info.setProductName(request.getProductName());
				show(info);
			}
			break;
		case 2003:
			notify(((BaseRequest) msg.obj).getStatus(), (BaseRequest) msg.obj);
			break;
		case 2004:
			DialogInfo info = (DialogInfo) msg.obj;
			// Asked again after a confirmed order: the answer was wrong.
			info.wrongAnswer = pending.isConfirmed();
			show(info);
			break;
		case 2005:
			FingerprintUtil.answer = (String) msg.obj;
			pending.setConfirmed(msg.obj != null);
			order(pending);
			break;
		}
	}

	private void order(OrderObject order) {
		new Thread(new PurchaseThread(order, obtainMessage(2004))).start();
	}

	private void notify(StatusCode code, BaseRequest request) {
		PurchaseUtil.notifyResult(code, null, request, request.getListener());
	}

	private void show(final DialogInfo info) {
		purchase.activity.runOnUiThread(new Runnable() {
			public void run() {
				purchase.showDialog(info);
			}
		});
	}
}
