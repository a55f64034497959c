/*
 * Checks the login screen's field rules in order: each bad username or password raises its own
 * tip. A good login then reports the account's id and token to the game, and in test mode no log
 * line may contain the typed password. The file also holds helpers other tests use: enter fills
 * the two fields, shown reads the message of the dialog on screen, and user reads an account's id
 * and token out of the stub server by reflection.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.stub.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Map;

public class TGLoginActivityTest extends GameTest {

	@Test
	public void checksFieldsThenLogsIn() throws Exception {
		// Test mode is switched on before start, and the password check below inspects the logs it
		// produces.
		TGSDK.getInstance().setTest(true);
		start();
		TGSDK.getInstance().toLogin();
		TGLoginActivity login = open(TGLoginActivity.class);
		assertTrue(got("onViewOpen TG_VIEW_LOGIN"));
		// Rows hold username, password and expected tip. They cover an empty name, a name too
		// short, a name with a space, an empty password, a password too short, a password with a
		// hyphen, and a well-formed pair the server rejects.
		Object[][] cases = {{"", "secret1", R.string.tg_user_name_empty},
				{"abc", "secret1", R.string.tg_user_name_length_mismatch},
				{"bad name", "secret1", R.string.tg_user_name_mismatch},
				{"alice01", "", R.string.tg_user_pass_empty},
				{"alice01", "abc", R.string.tg_user_pass_length_mismatch},
				{"alice01", "bad-pass", R.string.tg_user_pass_mismatch},
				{"alice01", "wrong12", R.string.tg_user_name_pass_mismatch}};
		// alice01 is added so the last row fails only on its password.
		server.addUser("alice01", "secret1", null);
		for (Object[] c : cases) {
			final String expected = login.getString((Integer) c[2]);
			enter(login, (String) c[0], (String) c[1]);
			login.findViewById(R.id.loginBtn).performClick();
			assertTrue(expected, ExampleLauncher.waitFor(() -> expected.equals(shown())));
		}
		enter(login, "alice01", "secret1");
		// With valid fields entered, the button must be enabled for the final tap.
		assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
		// Test mode logs what the fields do, but not the password typed.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Every log line is scanned, including lines from the failed attempts that typed the
			// same password.
			assertFalse(item.msg, item.msg.contains("secret1"));
		}
		ExampleGameActivity.events.clear();
		login.findViewById(R.id.loginBtn).performClick();
		assertTrue(got("loginSuccess"));
		assertTrue(ExampleGameActivity.events.toString(),
				ExampleGameActivity.events.contains("loginSuccess " + user(server, "alice01")));
		assertTrue(got("onViewClose TG_VIEW_LOGIN"));
		assertTrue(login.isFinishing());
	}

	static void enter(TGLoginActivity login, String name, String password) {
		((TextView) login.findViewById(R.id.usernameET)).setText(name);
		((TextView) login.findViewById(R.id.passwordET)).setText(password);
	}

	/**
	 * Returns null when there is no dialog yet, when the latest one is not showing, or when it has
	 * no contentMsg view, so a poll keeps waiting instead of failing.
	 */
	static String shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView msg = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.contentMsg);
		return msg == null ? null : msg.getText().toString();
	}

	/** "id token" of the account as the server keeps it. */
	static String user(GameServer server, String name) throws Exception {
		// Reads GameServer's private byName map, keyed by username, through reflection.
		Field byName = GameServer.class.getDeclaredField("byName");
		byName.setAccessible(true);
		Object u = ((Map<?, ?>) byName.get(server)).get(name);
		// The result has the form "id token", the same text the game's loginSuccess event carries
		// after its name.
		return field(u, "id") + " " + field(u, "token");
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's own class, so a field declared in a
		// superclass would not be found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
