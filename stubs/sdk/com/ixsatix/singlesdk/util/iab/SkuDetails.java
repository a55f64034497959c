// Stand-in for the Google Play In-App Billing helper (not the real library): the store listing
// of one product.
package com.ixsatix.singlesdk.util.iab;

public class SkuDetails {

	private final String sku;

	SkuDetails(String sku) {
		this.sku = sku;
	}

	@Override
	public String toString() {
		return "SkuDetails: " + sku;
	}
}
