/*
 * Builds a non-cancelable Dialog from a DialogInfo in code, stacking views vertically. The stack
 * holds product and quantity, an optional prompt and licence image, and, in confirmation mode, the
 * current question from FingerprintUtil with an answer field. Four buttons follow, and their
 * visibility depends on the mode. create() must run before getAnswer and the listener setters,
 * since it makes the views they use.
 */
package com.zentezo.vending.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.vending.fingerprint.FingerprintUtil;

/**
 * A plain purchase dialog: product and quantity, the prompt, the licence image, the question with
 * an answer field, and the Order or Confirm, Refresh and Cancel controls. Set the listeners after
 * create().
 */
public class PurchaseDialogBuilder {

	private final Activity activity;
	private final DialogInfo info;
	private LinearLayout root;
	private EditText answer;
	private Button order, confirm, refresh, cancel;
	private Dialog dialog;

	public PurchaseDialogBuilder(Activity activity, DialogInfo info) {
		this.activity = activity;
		this.info = info;
	}

	public Dialog create() {
		boolean bill = info.shouldBill();
		root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// Example: "Gold" with quantity 3 shows "Gold x 3"; a null name shows "null x 3".
		text(info.getProductName() + " x " + info.getQuantity());
		if (info.getPrompt() != null) {
			text(info.getPrompt());
		}
		if (info.getLicenseImage() != null) {
			ImageView image = new ImageView(activity);
			image.setImageBitmap(info.getLicenseImage());
			root.addView(image);
		}
		// Created even when it is not added, so getAnswer works in every mode and returns whatever
		// the field holds, normally empty.
		answer = new EditText(activity);
		if (!bill && FingerprintUtil.hasDyQuestion) {
			// Only in confirmation mode, and only while FingerprintUtil.hasDyQuestion is set.
			text(FingerprintUtil.getDyQuestion());
		}
		// The answer field appears in confirmation mode when there is a question or the server
		// asked for a verify code.
		if (!bill && (FingerprintUtil.hasDyQuestion || info.getShowVerifyCode())) {
			root.addView(answer);
		}
		// All four buttons are always added, and any not shown are hidden with GONE, so each
		// listener setter works in either mode. Order shows when billing, Confirm otherwise,
		// Refresh only with a licence image, and Cancel always.
		order = button("Order", bill);
		confirm = button("Confirm", !bill);
		refresh = button("Refresh", info.getLicenseImage() != null);
		cancel = button("Cancel", true);
		dialog = new Dialog(activity);
		dialog.setTitle(info.getProductName());
		dialog.setContentView(root);
		// The back key and outside touches don't dismiss it, so a button listener must close it.
		dialog.setCancelable(false);
		return dialog;
	}

	private void text(String text) {
		TextView view = new TextView(activity);
		view.setText(text);
		root.addView(view);
	}

	private Button button(String label, boolean shown) {
		Button button = new Button(activity);
		button.setText(label);
		button.setVisibility(shown ? View.VISIBLE : View.GONE);
		root.addView(button);
		return button;
	}

	public Dialog getDialog() { return dialog; }
	public String getAnswer() { return answer.getText().toString(); }
	public void setOrderListener(View.OnClickListener l) { order.setOnClickListener(l); }
	public void setConfirmListener(View.OnClickListener l) { confirm.setOnClickListener(l); }
	public void setCancelListener(View.OnClickListener l) { cancel.setOnClickListener(l); }
	public void setRefreshListener(View.OnClickListener l) { refresh.setOnClickListener(l); }
}
