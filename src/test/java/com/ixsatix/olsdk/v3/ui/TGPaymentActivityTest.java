package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.singlesdk.api.TGSDK;

import org.junit.Test;

public class TGPaymentActivityTest extends PayPageTest {

	@Test
	public void payPageReportsThePayment() throws Exception {
		start();
		final String html = buy();
		assertTrue(html, html.contains("100 gems x 1, 0.99 USD"));
		assertTrue(got("onViewOpen TG_VIEW_PAYMENT"));
		String alipay = link(html, "Alipay");
		click(alipay);
		assertTrue(got("paymentSuccess " + param(alipay, "data") + " order-note"));
		click(link(html, "MOL").replace("code=0", "code=1"));
		assertTrue(got("paymentFail"));
		click(link(html, "Not enough balance"));
		assertTrue(ExampleLauncher.waitFor(() -> !html.equals(shadowOf(web).getLastLoadDataWithBaseURL().data)));
		click(link(html, "Close"));
		assertTrue(page.get().isFinishing());
		assertTrue(got("onViewClose TG_VIEW_PAYMENT"));

		// Not logged in: the SDK inits again, logs in, then opens the pay page for the same payment.
		// The server gives no promotions now, so no second overlay comes over the first one, still up.
		server.app(ExampleGameActivity.MERCHANT_ID).promotions = 0;
		TGSDK.getInstance().logout();
		ExampleGameActivity.events.clear();
		assertTrue(buy().contains("100 gems x 1, 0.99 USD"));
		assertTrue(got("loginSuccess"));
	}
}
