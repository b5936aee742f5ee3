/*
 * Carries one request through the purchase flow. It is built with paycode, count and listener. The
 * session config is attached once the server has answered. It is marked confirmed while the user
 * is answering the confirmation question. PurchaseHandler reads licenseOnly to choose between
 * reporting the licence state and showing the order dialog.
 */
package mm.vending;

import com.zentezo.vending.net.BaseRequest;
import com.zentezo.vending.session.SessionConfig;

import java.util.UUID;

/**
 * One order, or with licenseOnly one licence check, of a product (its paycode).
 */
public class OrderObject extends BaseRequest {

	private final String paycode;
	private final boolean licenseOnly;
	private final int quantity;
	/**
	 * A random UUID drawn per object, so every order or licence check carries its own id.
	 */
	private final String transactionId = UUID.randomUUID().toString();
	private SessionConfig sessionConfig;
	private Purchase purchase;
	private boolean confirmed = false;

	public OrderObject(String paycode, boolean licenseOnly, int quantity, OnPurchaseListener listener) {
		this.paycode = paycode;
		this.licenseOnly = licenseOnly;
		this.quantity = quantity;
		this.listener = listener;
		setProductId(paycode);
	}

	public String getPaycode() { return paycode; }
	public boolean isLicenseOnly() { return licenseOnly; }
	public int getQuantity() { return quantity; }
	public String getTransactionId() { return transactionId; }
	public SessionConfig getSessionConfig() { return sessionConfig; }
	public void setSessionConfig(SessionConfig sessionConfig) { this.sessionConfig = sessionConfig; }
	/**
	 * Needs setSessionConfig first; until then sessionConfig is null.
	 */
	public String getProductName() { return sessionConfig.getProductName(); }
	public void setPurchase(Purchase purchase) { this.purchase = purchase; }
	/**
	 * PurchaseHandler sets this from Confirm (an answer given) and clears it on Refresh (null); a
	 * new confirmation request while it is set counts as a wrong answer.
	 */
	public Boolean isConfirmed() { return confirmed; }
	public void setConfirmed(boolean confirmed) { this.confirmed = confirmed; }
}
