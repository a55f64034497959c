/*
 * Checks the promotion overlay that appears after the game starts. While it is up it holds two
 * pages from the stub server and the floating icon is hidden, and the shown-ads flag reads false.
 * Tapping it opens the first promotion's page, and closing it removes it and brings the icon back.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.singlesdk.util.TGSharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

public class TGImageAdsViewTest extends GameTest {

	@Test
	public void promotionsShowOnceAndOpenTheirPage() throws Exception {
		start();
		final TGImageAdsView overlay = TGImageAdsView.getInstance();
		// The overlay is attached asynchronously, so the test polls until it has a parent.
		assertTrue(ExampleLauncher.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return overlay.getParent() != null;
			}
		}));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(TGSharedPreferencesUtil.isShowAds());
		// The pages sit two levels down, inside the overlay's first child, and the count of 2 must
		// match the promotions this server gives.
		ViewGroup pages = (ViewGroup) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
		assertEquals(2, pages.getChildCount());
		assertEquals(View.GONE, TGDropzoneView.getInstance().getVisibility());

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Drains earlier started activities so the next one read comes from the tap.
		while (app.getNextStartedActivity() != null) {
		}
		View frame = overlay.getChildAt(1);
		// A down and an up at the same point on child 1 make a tap on the visible page, the first
		// promotion.
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		Intent ad = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals(server.url() + "/page/promotion/1?appId=" + ExampleGameActivity.MERCHANT_ID, ad.getDataString());

		// Child 2 closes the overlay.
		overlay.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(overlay.getParent());
		assertEquals(View.VISIBLE, TGDropzoneView.getInstance().getVisibility());
	}
}
