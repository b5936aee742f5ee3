/*
 * A mutable holder that the purchase code fills and PurchaseDialogBuilder reads. bill chooses
 * between an order dialog and a confirmation dialog; the rest is the product, quantity, prompt,
 * licence image and the server details that go with the purchase.
 */
package com.zentezo.vending.ui;

import android.graphics.Bitmap;

import com.zentezo.vending.session.SessionConfig;

import mm.vending.OnPurchaseListener;

/**
 * What a purchase dialog shows: the order to place (bill), or the server's confirmation request.
 */
public class DialogInfo {

	/**
	 * Public and false by default; nothing in this class changes it.
	 */
	public boolean wrongAnswer = false;
	/**
	 * False means confirmation mode: Confirm is shown instead of Order, and the question and
	 * answer field may appear.
	 */
	private boolean bill = false;
	private boolean phone = true;
	private String paycode;
	/**
	 * Shown after the product name, e.g. "Gold x 3"; it stays 0 until set.
	 */
	private int quantity;
	private OnPurchaseListener listener;
	private SessionConfig sessionConfig;
	private String productName;
	private String prompt;
	private Bitmap licenseImage;
	private String questionToken;
	private boolean renewable;
	private String serverUrl;
	/**
	 * Boxed, but it must stay non-null: PurchaseDialogBuilder.create unboxes it when building a
	 * confirmation dialog without a question.
	 */
	private Boolean showVerifyCode = false;

	/**
	 * Boxed from the primitive field, so it is never null.
	 */
	public Boolean shouldBill() { return bill; }
	public void setBill(boolean bill) { this.bill = bill; }
	public void setPhone(boolean phone) { this.phone = phone; }
	public String getPaycode() { return paycode; }
	public void setPaycode(String paycode) { this.paycode = paycode; }
	public int getQuantity() { return quantity; }
	public void setQuantity(int quantity) { this.quantity = quantity; }
	public OnPurchaseListener getListener() { return listener; }
	public void setListener(OnPurchaseListener listener) { this.listener = listener; }
	public SessionConfig getSessionConfig() { return sessionConfig; }
	public void setSessionConfig(SessionConfig sessionConfig) { this.sessionConfig = sessionConfig; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getPrompt() { return prompt; }
	public void setPrompt(String prompt) { this.prompt = prompt; }
	public Bitmap getLicenseImage() { return licenseImage; }
	public void setLicenseImage(Bitmap licenseImage) { this.licenseImage = licenseImage; }
	public void setQuestionToken(String questionToken) { this.questionToken = questionToken; }
	public void setRenewable(boolean renewable) { this.renewable = renewable; }
	public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }
	public Boolean getShowVerifyCode() { return showVerifyCode; }
	public void setShowVerifyCode(Boolean showVerifyCode) { this.showVerifyCode = showVerifyCode; }
}
