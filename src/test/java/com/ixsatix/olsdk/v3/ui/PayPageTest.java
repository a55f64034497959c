package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.singlesdk.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Base of the pay page tests: the game buys its gems and the SDK's pay page opens on the server's page. */
public abstract class PayPageTest extends GameTest {

	protected ActivityController<TGPaymentActivity> page;
	protected WebView web;

	/** Taps the game's "Buy gems", opens the pay page the SDK asked for and returns the page it loaded. */
	protected String buy() throws Exception {
		ArrayList<View> button = new ArrayList<View>();
		game.get().getWindow().getDecorView().findViewsWithText(button, "Buy gems", View.FIND_VIEWS_WITH_TEXT);
		button.get(0).performClick();
		final Intent[] pay = new Intent[1];
		assertTrue(ExampleLauncher.waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(TGPaymentActivity.class.getName())) {
				pay[0] = i;
			}
			return pay[0] != null;
		}));
		page = Robolectric.buildActivity(TGPaymentActivity.class, pay[0]).setup();
		web = page.get().findViewById(R.id.webViewCon);
		assertTrue(ExampleLauncher.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The href of the page's link with the given text. */
	protected static String link(String html, String text) {
		Matcher m = Pattern.compile("href=\"([^\"]*)\">" + text + "<").matcher(html);
		assertTrue(text, m.find());
		return m.group(1);
	}

	protected static String param(String link, String name) {
		Matcher m = Pattern.compile("[?&]" + name + "=([^&]*)").matcher(link);
		assertTrue(name, m.find());
		return m.group(1);
	}

	/** The player taps a link of the pay page; returns whether the SDK took it. */
	protected boolean click(String link) {
		boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		shadowOf(Looper.getMainLooper()).idle();
		return taken;
	}
}
