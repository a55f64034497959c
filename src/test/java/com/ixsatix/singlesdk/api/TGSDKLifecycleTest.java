/*
 * Feeds activity lifecycle events and activity results through the example game and checks where
 * the SDK routes them. Init must still be pending while the server is held. Pause and resume must
 * detach and reattach the image overlay and the floating icon. A billing request code must reach
 * the In-App Billing helper, which is swapped by reflection into TGPaymentIAB's mHelper field so
 * that handleActivityResult can record the code.
 */
package com.ixsatix.singlesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.olsdk.v3.ui.TGDropzoneView;
import com.ixsatix.olsdk.v3.ui.TGImageAdsView;
import com.ixsatix.singlesdk.ads.TGAds;
import com.ixsatix.singlesdk.payment.TGPaymentIAB;
import com.ixsatix.singlesdk.util.iab.IabHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TGSDKLifecycleTest extends GameTest {

	@Test
	public void lifecycleReachesAdsIconOverlayAndBilling() throws Exception {
		server = ExampleLauncher.serve();
		// Pause, resume and an activity result with code 1 all arrive while init is pending, so
		// isLogin must still be false.
		synchronized (server) { // the stand-in server answers no request meanwhile: init is under way
			game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
			game.pause().resume();
			shadowOf(game.get()).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
			assertFalse(TGSDK.getInstance().isLogin());
		}
		assertTrue(got("initSuccess"));
		// After the banner request, the overlay must gain a parent before waitFor gives up.
		TGSDK.getInstance().showBannerAds(TGAds.TGAdsType.AdMob, TGAds.TGAdsGravity.BOTTOM, null);
		final TGImageAdsView overlay = TGImageAdsView.getInstance();
		assertTrue(ExampleLauncher.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return overlay.getParent() != null;
			}
		}));

		// Pause must detach both views and resume must reattach them; each is checked at once,
		// without waiting.
		game.pause();
		assertNull(overlay.getParent());
		assertNull(TGDropzoneView.getInstance().getParent());
		game.resume();
		assertNotNull(overlay.getParent());
		assertNotNull(TGDropzoneView.getInstance().getParent());

		final List<Integer> billing = new ArrayList<Integer>();
		Field helper = TGPaymentIAB.class.getDeclaredField("mHelper");
		helper.setAccessible(true);
		// The anonymous subclass returns true to claim each result and records its request code.
		helper.set(TGPaymentIAB.getInstance(), new IabHelper(game.get(), "key") {
			public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
				billing.add(requestCode);
				return true;
			}
		});
		// Request code 1003 with RESULT_OK must be passed on to the helper unchanged.
		shadowOf(game.get()).callOnActivityResult(1003, Activity.RESULT_OK, new Intent());
		assertEquals(1003, (int) billing.get(0));
		game.pause().stop().destroy();
	}
}
