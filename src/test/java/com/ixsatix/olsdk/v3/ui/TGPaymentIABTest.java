/*
 * Checks the Google Play choice on the pay page. With the SDK's own billing helper, the purchase
 * ends in paymentFail. With that helper swapped by reflection for PaidBilling, which answers every
 * purchase as paid, the game gets paymentSuccess carrying the link's order id, and the pay page
 * finishes.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixsatix.singlesdk.payment.TGPaymentIAB;
import com.ixsatix.singlesdk.util.iab.IabHelper;
import com.ixsatix.singlesdk.util.iab.IabResult;
import com.ixsatix.singlesdk.util.iab.Purchase;

import org.junit.Test;

import java.lang.reflect.Field;

public class TGPaymentIABTest extends PayPageTest {

	/** Billing that answers paid, with the developer payload the SDK handed it. */
	static class PaidBilling extends IabHelper {
		PaidBilling() {
			super(null, "key");
		}

		@Override
		public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
				String developerPayload) {
			// Calls the listener at once with response 0 and a purchase whose payload is the one
			// passed in, so the SDK gets its own order data back.
			listener.onIabPurchaseFinished(new IabResult(0, "paid"), new Purchase(sku, "GPA.1", developerPayload));
		}
	}

	@Test
	public void googlePlayPurchase() throws Exception {
		start();
		String html = buy();
		click(link(html, "Google Play"));
		assertTrue(got("paymentFail"));
		click(link(html, "Close"));

		html = buy();
		Field helper = TGPaymentIAB.class.getDeclaredField("mHelper");
		helper.setAccessible(true);
		// Replaces the private mHelper of the TGPaymentIAB instance before the link is clicked, so
		// this purchase goes through PaidBilling.
		helper.set(TGPaymentIAB.getInstance(), new PaidBilling());
		String googlePlay = link(html, "Google Play");
		click(googlePlay);
		// The order id reported must be the orderId parameter of the Google Play link.
		assertTrue(got("paymentSuccess " + param(googlePlay, "orderId") + " order-note"));
		assertTrue(page.get().isFinishing());
	}
}
