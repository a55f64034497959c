/*
 * Taps the example game's buttons to show a bottom banner, a page ad and rewarded videos, and
 * checks both the view tree and the ordered callback events the game records. tap finds a button
 * by its visible text and clicks the first match. events filters the shared event list by prefix.
 * The test ends by rebuilding the game's activity to show that the banner attaches to the new
 * screen too.
 */
package com.ixsatix.singlesdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TGAdsAdMobTest extends GameTest {

	/**
	 * If no view shows the text, get(0) throws IndexOutOfBoundsException, which fails the test at
	 * the tap rather than at a later assertion.
	 */
	private void tap(String button) {
		ArrayList<View> found = new ArrayList<View>();
		game.get().getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/**
	 * Keeps the order of the shared list, so callers can assert an exact callback sequence. For
	 * example, prefix "page" keeps "page onAdOpened" but drops "banner onAdLoaded".
	 */
	private static List<String> events(String kind) {
		List<String> got = new ArrayList<String>();
		for (String e : ExampleGameActivity.events) {
			if (e.startsWith(kind)) {
				got.add(e);
			}
		}
		return got;
	}

	@Test
	public void adsReachTheGame() throws Exception {
		start();
		tap("Banner bottom");
		assertTrue(got("banner onAdLoaded"));
		ViewGroup root = (ViewGroup) game.get().findViewById(android.R.id.content);
		// The banner must sit at index 1 of the content root's first child.
		final View banner = ((ViewGroup) root.getChildAt(0)).getChildAt(1);
		assertTrue(banner instanceof AdView);
		// RelativeLayout stores a set verb rule as TRUE, so this proves bottom alignment was
		// applied to the banner.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		tap("Hide banner");
		// Visibility is polled with waitFor rather than read at once, because the change need not
		// be done when the tap returns.
		assertTrue(ExampleLauncher.waitFor(() -> banner.getVisibility() == View.GONE));
		tap("Banner bottom");
		assertTrue(ExampleLauncher.waitFor(() -> banner.getVisibility() == View.VISIBLE));

		tap("Page ad");
		assertTrue(got("page onAdLoaded"));
		// Shows a page ad's full cycle, exactly once and in this order: opened, closed, then the
		// next ad loaded.
		assertEquals(Arrays.asList("page onAdOpened", "page onAdClosed", "page onAdLoaded"), events("page"));
		tap("Video ad");
		assertTrue(got("video onRewardedVideoAdClosed"));
		assertTrue(got("video onRewardedVideoAdLoaded"));
		assertEquals(Arrays.asList("video onRewardedVideoAdOpened", "video onRewardedVideoStarted", "video onRewarded",
				"video onRewardedVideoAdClosed", "video onRewardedVideoAdLoaded"), events("video"));
		// The video loaded after the first one closed stays loaded, so the next tap shows it.
		tap("Video ad");
		// The count of "video onRewarded" reaching 2 proves the second tap showed the video
		// preloaded after the first closed.
		assertTrue(ExampleLauncher.waitFor(() -> Collections.frequency(ExampleGameActivity.events, "video onRewarded") == 2));

		// The game's screen is destroyed and opened again: the banner shows in the new screen.
		game.pause().stop().destroy();
		game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		// Clearing here makes the next got check see only events from the new activity, not the
		// banner load of the old one.
		ExampleGameActivity.events.clear();
		tap("Banner bottom");
		assertTrue(got("banner onAdLoaded"));
		root = (ViewGroup) game.get().findViewById(android.R.id.content);
		assertTrue(((ViewGroup) root.getChildAt(0)).getChildAt(1) instanceof AdView);
	}
}
