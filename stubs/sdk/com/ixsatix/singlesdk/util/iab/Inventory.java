// Stand-in for the Google Play In-App Billing helper (not the real library): the products and
// the unconsumed purchases the user owns, looked up by sku. The stand-in's inventory is empty.
package com.ixsatix.singlesdk.util.iab;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory() {
	}

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
