package mm.vending;

import android.app.Dialog;
import android.view.View;

import com.zentezo.vending.ui.DialogInfo;
import com.zentezo.vending.ui.PurchaseDialogBuilder;

/**
 * Confirm: sends the pending order again as confirmed, with the answer typed in the dialog.
 */
class ConfirmClickListener implements View.OnClickListener {

	private final Purchase purchase;
	private final Dialog dialog;
	private final PurchaseDialogBuilder builder;

	ConfirmClickListener(Purchase purchase, Boolean doBill, Dialog dialog, DialogInfo info, PurchaseDialogBuilder builder) {
		this.purchase = purchase;
		this.dialog = dialog;
		this.builder = builder;
	}

	public void onClick(View v) {
		dialog.dismiss();
		purchase.handler.obtainMessage(2005, builder.getAnswer()).sendToTarget();
	}
}
