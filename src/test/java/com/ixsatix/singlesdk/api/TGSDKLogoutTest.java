/*
 * Starts the game as a guest and logs out. After logout, the user id, name and token must be
 * empty, the TGConf preferences cleared and the floating icon detached. Recreating the activity
 * must then init again with the same guest id.
 */
package com.ixsatix.singlesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.GameTest;
import com.ixsatix.olsdk.v3.ui.TGDropzoneView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TGSDKLogoutTest extends GameTest {

	@Test
	public void logoutClearsUserSettingsAndIcon() throws Exception {
		start();
		TGSDK sdk = TGSDK.getInstance();
		String guest = sdk.getTGUserId();
		TGDropzoneView icon = TGDropzoneView.getInstance();
		assertNotNull(icon.getParent());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("TGConf", 0).getAll().isEmpty());

		sdk.logout();
		// The concatenation is empty only if all three are empty strings; a null among them would
		// add the text "null".
		assertEquals("", sdk.getTGUserId() + sdk.getTGUserName() + sdk.getTGUserToken());
		assertFalse(sdk.isLogin());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("TGConf", 0).getAll().isEmpty());
		assertNull(icon.getParent());

		ExampleGameActivity.events.clear();
		game.recreate();
		// The trailing space ends the match at the id, so a longer id sharing this prefix cannot
		// pass.
		assertTrue(got("initSuccess " + guest + " "));
	}
}
