package mm.vending;

import android.view.View;

import com.zentezo.vending.ui.DialogInfo;
import com.zentezo.vending.ui.PurchaseDialogBuilder;

/**
 * Refresh: closes the dialog and asks the server again for a new image and question.
 */
class RefreshClickListener implements View.OnClickListener {

	private final Purchase purchase;
	private final PurchaseDialogBuilder builder;

	RefreshClickListener(Purchase purchase, PurchaseDialogBuilder builder, DialogInfo info) {
		this.purchase = purchase;
		this.builder = builder;
	}

	public void onClick(View v) {
		builder.getDialog().dismiss();
		purchase.handler.obtainMessage(2005, null).sendToTarget();
	}
}
