package com.ixsatix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixsatix.stub.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Starts the example game under Robolectric, with the stand-in game server on loopback, and prints
 * what the SDK hands the game. Run: mvn -q test -Dtest=ExampleLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

	private static GameServer server;
	private static int devices;

	/**
	 * Starts the server once, fills in the example app and, as a game's manifest would, gives the
	 * SDK the server's address and the ad unit ids as meta-data; each call is a new device.
	 */
	public static GameServer serve() throws Exception {
		if (server == null) {
			server = GameServer.start();
		}
		GameServer.App app = server.app(ExampleGameActivity.MERCHANT_ID);
		app.iabKey = "example-billing-key";
		app.products.put("gems100", new JSONObject().put("name", "100 gems").put("price", "0.99").put("currency", "USD"));
		app.fanPage = server.url() + "/page/fans";
		app.notice = true;
		app.promotions = 2;
		app.gifts.put("welcome", 0);
		Application application = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		meta.putString("com.ixsatix.sdk.host", server.url());
		meta.putString("com.ixsatix.sdk.adMobBannerUnitId", "example-banner");
		meta.putString("com.ixsatix.sdk.adMobPageUnitId", "example-page");
		meta.putString("com.ixsatix.sdk.adMobVideoUnitId", "example-video");
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
				.applicationInfo.metaData = meta;
		shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("device-" + (++devices));
		return server;
	}

	/** Runs what the main looper has until the condition holds, for ten seconds at most. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
		}
		return false;
	}

	/** Waits until the game got an event that starts with the given text. */
	public static boolean waitForEvent(final String prefix) throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String e : ExampleGameActivity.events) {
					if (e.startsWith(prefix)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void run() throws Exception {
		serve();
		Robolectric.buildActivity(ExampleGameActivity.class).setup();
		waitForEvent("initSuccess");
		System.out.println("The game got: " + ExampleGameActivity.events);
	}
}
