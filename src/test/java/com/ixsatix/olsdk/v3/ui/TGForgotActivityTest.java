/*
 * Walks the forgot-password screen reached from the login screen's forgot link. A touch outside
 * its box returns to login. Four submissions are then each matched to the tip they raise, from an
 * unknown user to success, and confirming the success tip goes back to login with the username
 * filled in.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.TextView;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TGForgotActivityTest extends GameTest {

	@Test
	public void forgotPasswordTipsThenBackToLogin() throws Exception {
		start();
		// Seeds one account without an e-mail and one with an e-mail, so the not-bound and
		// mismatch cases can be told apart.
		server.addUser("plain01", "secret1", null);
		server.addUser("mailer01", "secret1", "me@example.com");
		TGSDK.getInstance().toLogin();
		open(TGLoginActivity.class).findViewById(R.id.forgotTV).performClick();
		assertTrue(got("onViewClose TG_VIEW_LOGIN"));
		TGForgotActivity forgot = open(TGForgotActivity.class);
		assertTrue(got("onViewOpen TG_VIEW_FORGOT"));
		// a touch outside the box before any field has focus goes back to login
		forgot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1, -1, 0));
		assertTrue(got("onViewClose TG_VIEW_FORGOT"));
		// Clears events so the checks below do not match the first close.
		ExampleGameActivity.events.clear();
		// Re-enters the forgot screen from a fresh login screen, since the first forgot screen
		// closed.
		open(TGLoginActivity.class).findViewById(R.id.forgotTV).performClick();
		forgot = open(TGForgotActivity.class);
		String[][] cases = {{"nobody01", "me@example.com"}, {"plain01", "me@example.com"},
				{"mailer01", "other@example.com"}, {"mailer01", "me@example.com"}};
		int[] tips = {R.string.tg_user_dont_exist, R.string.tg_user_not_bind_email, R.string.tg_email_mismatch,
				R.string.tg_get_pass_succ};
		for (int i = 0; i < cases.length; i++) {
			((TextView) forgot.findViewById(R.id.usernameET)).setText(cases[i][0]);
			((TextView) forgot.findViewById(R.id.emailET)).setText(cases[i][1]);
			forgot.findViewById(R.id.findPassBtn).performClick();
			final String tip = forgot.getString(tips[i]);
			assertTrue(tip, ExampleLauncher.waitFor(() -> tip.equals(TGLoginActivityTest.shown())));
		}
		// Only the last tip, the success one, is confirmed, and confirming it closes the forgot
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		assertTrue(got("onViewClose TG_VIEW_FORGOT"));
		TGLoginActivity login = open(TGLoginActivity.class);
		// The login screen comes back holding the name used for the successful request.
		assertEquals("mailer01", ((TextView) login.findViewById(R.id.usernameET)).getText().toString());
	}
}
