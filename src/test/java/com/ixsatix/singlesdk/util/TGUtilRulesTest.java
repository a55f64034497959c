/*
 * Unit checks of the SDK's helpers. They cover parsing a page link's query into JSON, request
 * signing, the ads-loaded rule over the image status map, the form of MD5 output and setting a
 * field by name. TGCache is used through its shared instance, so its map entries and dashboardUrl
 * are changed on that one object.
 */
package com.ixsatix.singlesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TGUtilRulesTest {

	@Test
	public void linksOfThePagesGiveTheirFields() throws Exception {
		// The urlStr value is percent-decoded, so %3A%2F%2F becomes "://". A link with no query
		// gives null rather than an empty object.
		JSONObject link = TGHelper.getDicFromURL("http://twgmp/?action=openurl&urlStr=http%3A%2F%2Fa.b%2Fc%3Fd%3D1&code=0");
		assertEquals("openurl", link.getString("action"));
		assertEquals("http://a.b/c?d=1", link.getString("urlStr"));
		assertEquals("0", link.getString("code"));
		assertNull(TGHelper.getDicFromURL("http://twgmp/"));
	}

	@Test
	public void signatureCoversPathHeadersInKeyOrderAndBody() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("TG_APP_ID", "1");
		headers.put("TG_DEVICE_ID", "d");
		Map<String, String> reordered = new LinkedHashMap<String, String>();
		reordered.put("TG_DEVICE_ID", "d");
		reordered.put("TG_APP_ID", "1");
		// The sign input is the path, then each header as KEY=value sorted by key, then the body.
		// For these values that is /sdk/user/v3/loginTG_APP_ID=1TG_DEVICE_ID=d{}.
		String sign = TGHelper.getSignStr("/sdk/user/v3/login", headers, "{}");
		assertEquals(TGSecurityUtil.md5Encode("/sdk/user/v3/loginTG_APP_ID=1TG_DEVICE_ID=d{}"), sign);
		// Inserting TG_DEVICE_ID first still gives the same sign, so the headers are sorted before
		// joining.
		assertEquals(sign, TGHelper.getSignStr("/sdk/user/v3/login", reordered, "{}"));
		// The overload without a body gives a different sign, which shows the body is part of the
		// input.
		assertNotEquals(sign, TGHelper.getSignStr("/sdk/user/v3/login", headers));
	}

	@Test
	public void adsAreLoadedOnlyWhenEveryImageIs() {
		// isAdsLoaded must be false while any entry is false. Flipping "b" to true makes every
		// entry true, and then it must be true.
		TGCache.getInstance().getAdsStatusMap().put("a", true);
		TGCache.getInstance().getAdsStatusMap().put("b", false);
		assertFalse(TGCache.getInstance().isAdsLoaded());
		TGCache.getInstance().getAdsStatusMap().put("b", true);
		assertTrue(TGCache.getInstance().isAdsLoaded());
	}

	@Test
	public void md5IsLowercaseHex() {
		// Expects 32 lowercase hex digits, so uppercase output would fail.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", TGSecurityUtil.md5Encode("abc"));
	}

	@Test
	public void beanUtilsSetsAPrivateFieldAndRefusesAnUnknownOne() {
		TGCache cache = TGCache.getInstance();
		// Sets dashboardUrl by name and reads it back through getDashboardUrl.
		TGBeanUtils.setFieldValue(cache, "dashboardUrl", "http://x/notice");
		assertEquals("http://x/notice", cache.getDashboardUrl());
		try {
			// An unknown field name must throw IllegalArgumentException; reaching the next line
			// fails the test.
			TGBeanUtils.setFieldValue(cache, "noSuchField", "x");
			throw new AssertionError("an unknown field was set");
		} catch (IllegalArgumentException expected) {
		}
	}
}
