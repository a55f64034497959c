package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

public class TGCenterActivityTest extends GameTest {

	@Test
	public void centerPageAndLinks() throws Exception {
		start();
		String user = TGSDK.getInstance().getTGUserId();
		TGSDK.getInstance().center();
		Activity center = open(TGCenterActivity.class);
		assertTrue(got("onViewOpen TG_VIEW_CENTER"));
		// Each page check names its title first, which also serves as the assertion message if the
		// wait gives up.
		page("User center", "(id " + user + ")");
		link("action=showinvite");
		page("Invite friends", "User: " + user);
		link("action=showgift");
		page("Gift welcome", "Server: ");
		link("action=showfeedback");
		page("Feedback", "userId: " + user, "appId: " + ExampleGameActivity.MERCHANT_ID, "serverCode: ", "roleName: ");
		link("reload");
		page("User center");

		// code=0 reports success and fires the game's getGift event, while 201 and 202 map to the
		// not-enough and already-got tips below.
		link("action=getgift&giftId=welcome&code=0");
		assertTrue(got("getGift welcome"));
		assertEquals(center.getString(R.string.tg_get_invite_success), dialogText());
		link("action=getgift&giftId=big&code=201");
		assertEquals(center.getString(R.string.tg_get_invite_num_not_enough), dialogText());
		link("action=getgift&giftId=welcome&code=202");
		assertEquals(center.getString(R.string.tg_get_invite_already_live), dialogText());

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Drains activities started earlier so the next one read is the one openurl starts.
		while (app.getNextStartedActivity() != null) {
		}
		link("action=openurl&urlStr=http%3A%2F%2Fexample.org%2Fhelp");
		Intent view = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/help", view.getDataString());
		link("close");
		assertTrue(center.isFinishing());
		assertTrue(got("onViewClose TG_VIEW_CENTER"));

		// Reopens the center for the logout link, since close finished the previous screen.
		TGSDK.getInstance().center();
		center = open(TGCenterActivity.class);
		link("action=tglogout");
		assertTrue(center.isFinishing());
		assertFalse(TGSDK.getInstance().isLogin());
		// Logout leaves the user id as an empty string, not null.
		assertEquals("", TGSDK.getInstance().getTGUserId());
	}

	private static void link(String query) throws Exception {
		// Calls the client directly instead of loading a page. The main looper is then idled so
		// work posted to the main thread runs before the caller checks.
		TGCenterActivity.webView.getWebViewClient().shouldOverrideUrlLoading(TGCenterActivity.webView, "http://twgmp/?" + query);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the page shown holds all the given texts. */
	private static void page(final String... texts) throws Exception {
		// The check returns false while nothing has loaded, and true only when every text is in
		// the last loaded data. texts[0] labels a failure.
		assertTrue(texts[0], ExampleLauncher.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ShadowWebView.LoadDataWithBaseURL page = shadowOf(TGCenterActivity.webView).getLastLoadDataWithBaseURL();
				for (String text : texts) {
					if (page == null || !page.data.contains(text)) {
						return false;
					}
				}
				return true;
			}
		}));
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentMsg)).getText().toString();
	}
}
