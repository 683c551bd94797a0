// Stand-in for Google Play billing's product details (see IabHelper).
package com.evvolia.util;

public class SkuDetails {

	final String price;

	public SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
