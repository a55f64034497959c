/*
 * Checks the saved accounts list on the login screen. Two accounts log in one after another and
 * both appear as cells. Tapping one logs in as it without typing. Deleting the other through its
 * confirm dialog removes it from the list and from the "TGAccountList" entry in the "TGConf"
 * preferences.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.GameTest;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TGLoginAccountsTest extends GameTest {

	@Test
	public void savedAccountsAreListedPickedAndDeleted() throws Exception {
		start();
		server.addUser("alice01", "secret1", null);
		server.addUser("bobby02", "secret2", null);
		logIn("alice01", "secret1");
		logIn("bobby02", "secret2");
		// The first word of "id token" is the account id. The check below matches only the id and
		// a space, so the token is not compared.
		String aliceId = TGLoginActivityTest.user(server, "alice01").split(" ")[0];
		TGLoginActivity login = screen();
		ViewGroup list = (ViewGroup) login.findViewById(R.id.accountsLL);
		assertEquals(2, list.getChildCount());
		ExampleGameActivity.events.clear();
		cell(list, "alice01").findViewById(R.id.accountCellTV).performClick();
		assertTrue(ExampleGameActivity.events.toString(), got("loginSuccess " + aliceId + " "));
		assertTrue(login.isFinishing());

		list = (ViewGroup) screen().findViewById(R.id.accountsLL);
		// Deletion is done on a freshly opened screen, since picking alice01 finished the previous
		// one.
		cell(list, "bobby02").findViewById(R.id.accountCellDelete).performClick();
		assertEquals(login.getString(R.string.tg_delete_account), TGLoginActivityTest.shown());
		// The account is removed only once the dialog is confirmed.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		// The cell goes from the same list view, with no reopening of the screen.
		assertEquals(1, list.getChildCount());
		assertNotNull(cell(list, "alice01"));
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences("TGConf", 0)
				.getString("TGAccountList", "");
		// Reads the stored list straight from preferences, where alice01 must stay and bobby02
		// must be gone.
		assertTrue(saved, saved.contains("alice01") && !saved.contains("bobby02"));
	}

	/**
	 * toLogin must come before open, which picks up the login screen that toLogin starts.
	 */
	private static TGLoginActivity screen() {
		TGSDK.getInstance().toLogin();
		return open(TGLoginActivity.class);
	}

	private static void logIn(String name, String password) throws Exception {
		TGLoginActivity login = screen();
		TGLoginActivityTest.enter(login, name, password);
		// Clearing right before the tap makes got("loginSuccess") confirm this login and not the
		// previous one.
		ExampleGameActivity.events.clear();
		login.findViewById(R.id.loginBtn).performClick();
		assertTrue(got("loginSuccess"));
	}

	/**
	 * Finds the cell by the text of its accountCellTV and returns null when no cell has that name.
	 */
	private static ViewGroup cell(ViewGroup list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup c = (ViewGroup) list.getChildAt(i);
			if (name.equals(((TextView) c.findViewById(R.id.accountCellTV)).getText().toString())) {
				return c;
			}
		}
		return null;
	}
}
