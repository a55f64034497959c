/*
 * Removes the three AdMob unit id entries from the app's manifest meta-data before the game is
 * built, so the SDK sees none during init. It then taps the banner, page and video buttons. The
 * checks are that no view was added to the game's layout and no banner, page or video event was
 * recorded.
 */
package com.ixsatix.singlesdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class TGAdsNoUnitIdTest extends GameTest {

	@Test
	public void withoutUnitIdsAdCallsDoNothing() throws Exception {
		ExampleGameActivity.events.clear();
		server = ExampleLauncher.serve();
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		for (String ad : new String[] {"Banner", "Page", "Video"}) {
			// Builds keys such as com.ixsatix.sdk.adMobBannerUnitId; Bundle.remove on a key that
			// is not there does nothing.
			meta.remove("com.ixsatix.sdk.adMob" + ad + "UnitId");
		}
		game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		assertTrue(got("initSuccess"));
		for (String button : new String[] {"Banner top", "Page ad", "Video ad"}) {
			ArrayList<View> found = new ArrayList<View>();
			game.get().getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
			found.get(0).performClick();
		}
		// Runs the tasks posted to the main looper, such as ad load results, before the layout and
		// events are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// A single child means no banner view was added beside the game's own content.
		assertEquals(1, ((ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
		for (String e : ExampleGameActivity.events) {
			assertTrue(e, !e.startsWith("banner") && !e.startsWith("page") && !e.startsWith("video"));
		}
	}
}
