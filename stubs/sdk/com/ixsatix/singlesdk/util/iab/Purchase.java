// Stand-in for the Google Play In-App Billing helper (not the real library): one bought item.
package com.ixsatix.singlesdk.util.iab;

public class Purchase {

	private final String sku;
	private final String orderId;
	private final String developerPayload;

	public Purchase(String sku, String orderId, String developerPayload) {
		this.sku = sku;
		this.orderId = orderId;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
