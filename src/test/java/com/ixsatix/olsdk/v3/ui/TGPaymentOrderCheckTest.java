package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertTrue;

import com.ixsatix.singlesdk.R;

import org.junit.Test;

public class TGPaymentOrderCheckTest extends PayPageTest {

	/** The player goes on to the given payment page, then closes the pay page. */
	private void payThenClose(String link) {
		click(link);
		page.get().findViewById(R.id.closeImgBtn).performClick();
		page.pause().stop().destroy();
	}

	@Test
	public void closingAfterCodapayOrAlipayReportsTheServersAnswer() throws Exception {
		start();
		String codapay = link(buy(), "Codapay");
		payThenClose(codapay);
		assertTrue(got("paymentSuccess " + param(codapay, "TxnId") + " order-note"));
		String alipay = link(buy(), "Alipay web");
		payThenClose(alipay);
		assertTrue(got("paymentSuccess " + param(alipay, "out_trade_no") + " order-note"));
		// An order the server does not know ends the payment as failed.
		buy();
		payThenClose("http://mclient.alipay.com/pay?out_trade_no=unknown");
		assertTrue(got("paymentFail"));
	}
}
