/*
 * Drives the guest-to-account bind screen end to end against the stub server. A guest asks to
 * bind, and bindAs fills the screen's form and submits it. Each rejected submission is matched to
 * the tip dialog it should raise, then a valid one logs the new account in. A second bind with an
 * e-mail then shows the bind-mail tip, and a later plain login of that account does not show it
 * again. Game events are cleared before each step whose outcome is checked.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BindTGameActivityTest extends GameTest {

	@Test
	public void guestBindsThenLogsInWithTheNewAccount() throws Exception {
		start();
		// Seeds an account named "taken01" so the first case hits the already-exists rule.
		server.addUser("taken01", "secret1", null);
		TGSDK.getInstance().bindTG();
		BindTGameActivity bind = open(BindTGameActivity.class);
		assertTrue(got("onViewOpen TG_VIEW_REGISTER"));
		// Each row holds username, password, confirm and e-mail, and row i pairs with tips[i]. The
		// rows are a taken name, a confirm that differs from the password, and an e-mail "me@"
		// with no domain.
		String[][] cases = {{"taken01", "secret1", "secret1", "me@example.com"}, {"newbie01", "secret1", "secret2", ""},
				{"newbie01", "secret1", "secret1", "me@"}};
		int[] tips = {R.string.tg_user_already_exists, R.string.tg_pass_confirm_mismatch,
				R.string.tg_email_format_mismatch};
		for (int i = 0; i < cases.length; i++) {
			bindAs(bind, cases[i][0], cases[i][1], cases[i][2], cases[i][3]);
			final String tip = bind.getString(tips[i]);
			// The tip may show only after a server round trip, so ExampleLauncher.waitFor polls
			// until the latest dialog's message equals the expected text.
			assertTrue(tip, ExampleLauncher.waitFor(() -> tip.equals(TGLoginActivityTest.shown())));
		}
		// Cleared here so the loginSuccess checks below come from the valid bind and not from the
		// earlier attempts.
		ExampleGameActivity.events.clear();
		bindAs(bind, "newbie01", "secret1", "secret1", "");
		assertTrue(got("onViewClose TG_VIEW_REGISTER"));
		assertTrue(got("loginSuccess"));
		// The event must carry the new account's id and token as the stub server stored them, read
		// by TGLoginActivityTest.user.
		assertTrue(ExampleGameActivity.events.toString(), ExampleGameActivity.events.contains(
				"loginSuccess " + TGLoginActivityTest.user(server, "newbie01")));
		assertTrue(bind.isFinishing());
		final String mail = bind.getString(R.string.tg_bind_tg_mail);
		// neither the failed bind's e-mail nor this bind tells of one
		assertNotEquals(mail, TGLoginActivityTest.shown());
		// A second bind opens a fresh screen, this time with the e-mail filled so the bind-mail
		// tip must appear.
		TGSDK.getInstance().bindTG();
		bind = open(BindTGameActivity.class);
		ExampleGameActivity.events.clear();
		bindAs(bind, "mailer01", "secret1", "secret1", "me@example.com");
		assertTrue(got("loginSuccess"));
		assertTrue(ExampleLauncher.waitFor(() -> mail.equals(TGLoginActivityTest.shown())));
		// Dismisses that tip dialog so the later shown() check does not read it again.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmOk).performClick();
		// a later login of the bound account tells of the e-mail no more
		TGSDK.getInstance().toLogin();
		TGLoginActivity login = open(TGLoginActivity.class);
		TGLoginActivityTest.enter(login, "mailer01", "secret1");
		ExampleGameActivity.events.clear();
		login.findViewById(R.id.loginBtn).performClick();
		assertTrue(got("loginSuccess"));
		assertNotEquals(mail, TGLoginActivityTest.shown());
	}

	/**
	 * Fills all four fields, empty ones included, so no value from the previous case lingers, then
	 * taps register.
	 */
	private static void bindAs(BindTGameActivity bind, String name, String password, String confirm, String email) {
		((TextView) bind.findViewById(R.id.usernameET)).setText(name);
		((TextView) bind.findViewById(R.id.passwordET)).setText(password);
		((TextView) bind.findViewById(R.id.confirmET)).setText(confirm);
		((TextView) bind.findViewById(R.id.emailET)).setText(email);
		bind.findViewById(R.id.registerBtn).performClick();
	}
}
