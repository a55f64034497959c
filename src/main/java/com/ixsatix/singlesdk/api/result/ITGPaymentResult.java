/*
 * Payment outcome callbacks: success brings an order id and extra info.
 */
package com.ixsatix.singlesdk.api.result;

public interface ITGPaymentResult {

	void paymentSuccess(String orderId, String extInfo);

	void paymentFail();
}
