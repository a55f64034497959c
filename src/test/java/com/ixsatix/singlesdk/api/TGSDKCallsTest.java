/*
 * Checks that the SDK's WeChat check follows whether com.tencent.mm is installed. With test mode
 * and a fixed test token, a guest request must return the guest made at start and log under
 * ContextConfigure.TAG. With test mode off, the request must give a different guest and no such
 * logs.
 */
package com.ixsatix.singlesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.singlesdk.util.ContextConfigure;
import com.ixsatix.singlesdk.util.TGNetworkUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class TGSDKCallsTest extends GameTest {

	@Test
	public void weixinCheckAndTestMode() throws Exception {
		TGSDK sdk = TGSDK.getInstance();
		sdk.setTest(true);
		// Set before start, so the guest created during start is tied to this token.
		sdk.testToken = 4242;
		start();
		assertFalse(TGSDK.isWeixinAvilible());
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
		assertTrue(TGSDK.isWeixinAvilible());

		// The test token stands for the device: another device with it gets the same guest.
		String guest = sdk.getTGUserId();
		ExampleLauncher.serve();
		ShadowLog.clear();
		// A separate request made while test mode is on must get the guest id created at start,
		// and must leave log lines.
		assertEquals(guest, guestId());
		assertFalse(ShadowLog.getLogsForTag(ContextConfigure.TAG).isEmpty());
		ShadowLog.clear();
		sdk.setTest(false);
		// After setTest(false) the request no longer carries the token's identity, so another
		// guest comes back and nothing is logged.
		assertNotEquals(guest, guestId());
		assertTrue(ShadowLog.getLogsForTag(ContextConfigure.TAG).isEmpty());
	}

	/**
	 * Posts an empty JSON body to the guest endpoint and returns the user_id field of the reply.
	 */
	private String guestId() throws Exception {
		return TGNetworkUtil.sendRequest(server.url(), "/sdk/user/v3/guest", new JSONObject()).getString("user_id");
	}
}
