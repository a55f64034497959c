/*
 * Feeds one JSON object to three payment data objects and to a TGUser, and checks that each writes
 * back only its own fields, with the values it read. The fields array gives the expected key count
 * for each payment: 1 for the base type and 3 for each subclass.
 */
package com.ixsatix.singlesdk.dataobjects;

import static org.junit.Assert.assertEquals;

import com.ixsatix.singlesdk.dataobjects.payment.TGDateObjectPaymentFortumoPay;
import com.ixsatix.singlesdk.dataobjects.payment.TGDateObjectPaymentGooglePlay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataObjectsTest {

	@Test
	public void eachReadsBackWhatItWrites() throws Exception {
		JSONObject json = new JSONObject().put("id", "7").put("pay_type", "300").put("googleIabKey", "key")
				.put("googleIabItems", "a--b").put("fortumoServiceId", "s1").put("fortumoInAppSecret", "x1");
		TGDateObjectPayment[] payments = { new TGDateObjectPayment(), new TGDateObjectPaymentGooglePlay(),
				new TGDateObjectPaymentFortumoPay() };
		int[] fields = { 1, 3, 3 };
		for (int i = 0; i < payments.length; i++) {
			payments[i].fromJSONObject(json);
			JSONObject out = payments[i].toJSONObject();
			assertEquals(fields[i], out.length());
			// Each written key must be in the input with the same string value; a key the input
			// lacks makes getString throw JSONException.
			for (java.util.Iterator<String> keys = out.keys(); keys.hasNext();) {
				String key = keys.next();
				assertEquals(json.getString(key), out.getString(key));
			}
		}
		TGUser user = new TGUser();
		user.fromJSONObject(json);
		// TGUser takes only id from this input, so its output is exactly that one field.
		assertEquals("{\"id\":\"7\"}", user.toJSONObject().toString());
	}
}
