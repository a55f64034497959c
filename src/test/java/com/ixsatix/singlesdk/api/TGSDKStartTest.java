package com.ixsatix.singlesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.olsdk.v3.ui.TGDropzoneView;
import com.ixsatix.singlesdk.util.TGNetworkUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class TGSDKStartTest extends GameTest {

	@Test
	public void initFailsWithoutServerThenLogsInAsGuest() throws Exception {
		// Product coins500 is registered before any start, so getProductInfo can later be compared
		// with the server's product keys.
		ExampleLauncher.serve().app(ExampleGameActivity.MERCHANT_ID).products.put("coins500", new JSONObject().put("price", "4.99"));
		Application app = RuntimeEnvironment.getApplication();
		// A saved login that cannot be read fails the init.
		app.getSharedPreferences("TGConf", 0).edit().putString("TGLastLoginUser", "{").commit();
		ActivityController<ExampleGameActivity> unread = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		assertTrue(got("initFail"));
		unread.pause().stop().destroy();
		app.getSharedPreferences("TGConf", 0).edit().clear().commit();
		// The events are cleared here, so the initFail in the final list comes from the
		// unreachable-host start.
		ExampleGameActivity.events.clear();

		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("com.ixsatix.sdk.host", "http://127.0.0.1:1");
		ActivityController<ExampleGameActivity> down = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		assertTrue(got("initFail"));
		down.pause().stop().destroy();

		server = ExampleLauncher.serve();
		// Sets this app's promotions to 0, for a start with no overlay over the icon.
		server.app(ExampleGameActivity.MERCHANT_ID).promotions = 0; // no overlay over the icon
		game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		assertTrue(got("initSuccess"));
		// The guest endpoint returns the guest the game logged in as; its id and access token form
		// each event's suffix.
		JSONObject guest = TGNetworkUtil.sendRequest(server.url(), "/sdk/user/v3/guest", new JSONObject());
		String user = guest.getString("user_id") + " " + guest.getString("access_token");
		// For example, for id 5 and token t the list must be exactly initFail, "loginSuccess 5 t",
		// "initSuccess 5 t".
		assertEquals(Arrays.asList("initFail", "loginSuccess " + user, "initSuccess " + user), ExampleGameActivity.events);
		assertEquals(server.app(ExampleGameActivity.MERCHANT_ID).products.keySet(),
				TGSDK.getInstance().getProductInfo().keySet());
		TGDropzoneView icon = TGDropzoneView.getInstance();
		assertNotNull(icon.getParent());
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(TGDropzoneView.VIEW_TYPE_VISITORACCOUNT, icon.getFirstOneViewType());
	}
}
