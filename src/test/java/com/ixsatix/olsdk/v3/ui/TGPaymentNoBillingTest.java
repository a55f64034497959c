/*
 * Starts the game against a server app with no billing key and checks that choosing Google Play on
 * the pay page shows the missing-parameters tip.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.singlesdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TGPaymentNoBillingTest extends PayPageTest {

	@Test
	public void googlePlayWithoutBillingParametersShowsTip() throws Exception {
		ExampleGameActivity.events.clear();
		server = ExampleLauncher.serve();
		// The key is removed before the game is built, so init already sees it missing.
		server.app(ExampleGameActivity.MERCHANT_ID).iabKey = null;
		game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		// Builds the game by hand and waits for initSuccess, so the changed app settings are the
		// ones in effect.
		assertTrue(got("initSuccess"));
		click(link(buy(), "Google Play"));
		assertEquals("Google Play In-App Billing parameters empty, Please contact to GM!",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentMsg)).getText().toString());
	}
}
