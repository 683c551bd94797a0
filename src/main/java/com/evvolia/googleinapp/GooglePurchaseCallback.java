/*
 * Declares callbacks for consumed and finished purchases by int idx, and price text.
 */
package com.evvolia.googleinapp;

public interface GooglePurchaseCallback {

	public void purchaseConsumed(int idx);

	public void purchaseFinished(int idx);

	public void inappPriceInfo(String priceinfo);
}
