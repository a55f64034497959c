/*
 * Checks that the notice dashboard starts by itself after the game starts and loads the server's
 * notice page for the merchant. After it is closed, a later beforeLogin must not start it again.
 * The finished screen is then destroyed to show that its static webView reference is cleared.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class TGDashboardActivityTest extends GameTest {

	@Test
	public void noticeOpensOnceADay() throws Exception {
		start();
		// The dashboard is started asynchronously, so the poll peeks, which leaves the intent
		// queued for the lines below.
		assertTrue(ExampleLauncher.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		}));
		assertEquals(TGDashboardActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity consumes that intent here, so the queue is empty when the later
		// assertNull runs.
		ActivityController<TGDashboardActivity> screen = Robolectric.buildActivity(TGDashboardActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		Activity dashboard = screen.get();
		assertTrue(got("onViewOpen TG_VIEW_DASHBOARD"));
		assertEquals(server.url() + "/page/notice?appId=" + ExampleGameActivity.MERCHANT_ID,
				shadowOf(TGDashboardActivity.webView).getLastLoadedUrl());

		dashboard.findViewById(R.id.closeImgBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dashboard.isFinishing());
		assertTrue(got("onViewClose TG_VIEW_DASHBOARD"));
		// Right after the close, beforeLogin must start nothing.
		TGSDK.getInstance().beforeLogin();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The closed screen is let go.
		screen.pause().stop().destroy();
		// Destroying the screen must release the static WebView, so the closed screen is not held
		// on to.
		assertNull(TGDashboardActivity.webView);
	}
}
