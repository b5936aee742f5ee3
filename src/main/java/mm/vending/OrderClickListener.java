/*
 * Click handler that passes the chosen order to PurchaseHandler: the Message comes ready from the
 * caller, and only its obj is filled here, because the Order case (2001) casts msg.obj to
 * OrderObject.
 */
package mm.vending;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

/**
 * Order: sends the order to the purchase thread.
 */
class OrderClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final OrderObject order;
	private final Message message;

	OrderClickListener(Purchase purchase, Dialog dialog, OrderObject order, Message message) {
		this.dialog = dialog;
		this.order = order;
		this.message = message;
	}

	public void onClick(View v) {
		dialog.dismiss();
		message.obj = order;
		message.sendToTarget();
	}
}
