/*
 * Covers two ways the SDK logs in on its own at start. One uses an account saved in the TGConf
 * preferences under TGLastLoginUser. The other uses the device guest after it is bound to an
 * account through the bindToTGame command. Each path must report loginSuccess with the server's
 * user id and give the floating icon a matching first view type.
 */
package com.ixsatix.singlesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.olsdk.v3.ui.TGDropzoneView;
import com.ixsatix.singlesdk.util.TGNetworkUtil;
import com.ixsatix.singlesdk.util.TGSecurityUtil;
import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TGSDKSavedLoginTest extends GameTest {

	@Test
	public void savedAccountAndBoundGuestLogIn() throws Exception {
		ExampleLauncher.serve().addUser("player01", "secret01", null);
		// The saved password is the MD5 of the plain one, and the same JSON is sent as a login
		// request below.
		JSONObject saved = new JSONObject().put("username", "player01").put("password", TGSecurityUtil.md5Encode("secret01"))
				.put("platformtype", "android").put("loginTime", "1700000000000");
		RuntimeEnvironment.getApplication().getSharedPreferences("TGConf", 0).edit()
				.putString("TGLastLoginUser", saved.toString()).commit();
		start();
		// Posts the saved JSON directly to learn which user id the server gives this account, so
		// the event can be checked against it.
		String id = TGNetworkUtil.sendRequest(server.url(), "/sdk/user/v3/login", saved).getString("user_id");
		assertTrue(ExampleGameActivity.events.toString(), got("loginSuccess " + id + " "));
		assertEquals(TGDropzoneView.VIEW_TYPE_TGAMEACCOUNT, TGDropzoneView.getInstance().getFirstOneViewType());

		// This device's guest, bound through the SDK's bind command, starts as a bound guest.
		TGSDK.getInstance().logout();
		// After logout, the guest endpoint gives this device's guest; its username and id feed the
		// bind command.
		JSONObject guest = TGNetworkUtil.sendRequest(server.url(), "/sdk/user/v3/guest", new JSONObject());
		String pw = TGSecurityUtil.md5Encode("secret02");
		// Arguments in order: the guest's username and id, the name player02, the same MD5
		// password twice, and an empty string.
		CommandCenter.getInstance().executeCommandSync(new Command("ITGAccountModule", "bindToTGame",
				guest.getString("username"), guest.getString("user_id"), "player02", pw, pw, ""));
		ExampleGameActivity.events.clear();
		game.recreate();
		assertTrue(got("loginSuccess " + guest.getString("user_id") + " "));
		// A bound guest must get this view type, not the account type seen after the saved login
		// above.
		assertEquals(TGDropzoneView.VIEW_TYPE_VISITORALREADYBINDACCOUNT, TGDropzoneView.getInstance().getFirstOneViewType());
	}
}
