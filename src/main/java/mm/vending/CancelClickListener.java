/*
 * Click handler for the dialog's cancel button; the status goes to the listener kept in DialogInfo
 * through PurchaseUtil.notifyResult, which posts it to the main thread, and the null request means
 * no order status is set.
 */
package mm.vending;

import android.app.Dialog;
import android.view.View;

import com.zentezo.vending.ui.DialogInfo;
import com.zentezo.vending.util.PurchaseUtil;

import mm.vending.OnPurchaseListener.StatusCode;

/**
 * Cancel: closes the dialog and reports BILL_CANCEL.
 */
class CancelClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final DialogInfo info;

	CancelClickListener(Purchase purchase, Dialog dialog, DialogInfo info) {
		this.dialog = dialog;
		this.info = info;
	}

	public void onClick(View v) {
		dialog.dismiss();
		PurchaseUtil.notifyResult(StatusCode.BILL_CANCEL, null, null, info.getListener());
	}
}
