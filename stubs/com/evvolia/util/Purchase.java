// Stand-in for Google Play billing's purchase (see IabHelper).
package com.evvolia.util;

public class Purchase {

	final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	public String toString() {
		return "Purchase: " + sku;
	}
}
