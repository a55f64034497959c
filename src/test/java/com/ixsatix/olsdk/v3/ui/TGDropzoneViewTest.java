/*
 * Follows the floating icon through three logins on one stub server. The first is a guest, the
 * second is that guest after binding to an account, and the third comes after a logout and a fresh
 * game start with the notice and fan page turned back on. The test drives the icon with synthetic
 * touches, checks the place it saves and restores, and replays the idle tuck animation to its end.
 * It also reads the menu the icon opens to see which label and items each login state gets, by
 * fixed child index: 2 is the label, 4 the dashboard item and 7 the fan page item.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.util.TGHelper;
import com.ixsatix.singlesdk.util.TGSharedPreferencesUtil;
import com.ixsatix.stub.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class TGDropzoneViewTest extends GameTest {

	@Test
	public void iconDragsTucksAndOpensItsMenu() throws Exception {
		// Builds the server and game by hand instead of start(), so the notice, promotions and fan
		// page can be turned off before the game reads them. The fan page URL is kept so it can be
		// restored later.
		server = ExampleLauncher.serve();
		GameServer.App app = server.app(ExampleGameActivity.MERCHANT_ID);
		app.notice = false;
		app.promotions = 0;
		String fanPage = app.fanPage;
		app.fanPage = null;
		ExampleGameActivity.events.clear();
		game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		// logins counts loginSuccess events in the cleared list, so 1 here means the first guest
		// login.
		logins(1);
		final View icon = TGDropzoneView.getInstance().getChildAt(1);
		assertEquals(View.VISIBLE, TGDropzoneView.getInstance().getVisibility());

		// A drag into the right half snaps to the right edge; the place is kept.
		int size = TGHelper.dp2Px(TGDropzoneView.TG_DROPZONE_ICON_SIZE);
		// right is the largest x that keeps the whole icon on screen. For example, a 480 px wide
		// display and a 50 px icon give 430.
		int right = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels - size;
		touch(icon, MotionEvent.ACTION_DOWN, 10, 400);
		// Released 20 px short of right, which is in the right half, the icon must snap to x =
		// right.
		touch(icon, MotionEvent.ACTION_MOVE, right - 20, 300);
		touch(icon, MotionEvent.ACTION_UP, right - 20, 300);
		// The snapped place is saved in preferences, which is what lets the later login restore
		// it.
		assertEquals(new Point(right, 100), TGSharedPreferencesUtil.getDropzoneLocation());

		// Idle, it tucks half away: its centre ends on the screen edge.
		final int edge = size;
		assertTrue(ExampleLauncher.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Animation tuck = icon.getAnimation();
				if (tuck == null) {
					return false;
				}
				// The tuck is replayed off-screen: it is initialized with the icon's size, started
				// at 0 and sampled at 10000 ms to get its final transform.
				tuck.initialize(edge, edge, edge, edge);
				tuck.setStartTime(0);
				Transformation end = new Transformation();
				tuck.getTransformation(10000, end);
				float[] centre = {edge / 2f, edge / 2f};
				end.getMatrix().mapPoints(centre);
				// Mapping the icon's centre (size/2, size/2) through that transform must land
				// within half a pixel of x = size, which means it moved right by half the icon.
				return Math.abs(centre[0] - edge) < 0.5f;
			}
		}));

		// Guest: bind first, no dashboard or fan page from this server.
		ViewGroup menu = tap();
		// For a guest the label is the bind text, and the dashboard and fan page items are hidden
		// because both were turned off on the server.
		assertEquals(text(R.string.tg_dv_bind), ((TextView) menu.getChildAt(2)).getText().toString());
		assertEquals(View.GONE, menu.getChildAt(4).getVisibility());
		assertEquals(View.GONE, menu.getChildAt(7).getVisibility());
		menu.getChildAt(2).performClick(); // the label opens what it names
		BindTGameActivity bind = started(BindTGameActivity.class);
		((EditText) bind.findViewById(R.id.usernameET)).setText("floater1");
		((EditText) bind.findViewById(R.id.passwordET)).setText("secret123");
		((EditText) bind.findViewById(R.id.confirmET)).setText("secret123");
		bind.findViewById(R.id.registerBtn).performClick();
		// The bind ends in a second loginSuccess, now for the bound account.
		logins(2);

		// A TG account: user center first; the icon comes back where it was left.
		WindowManager.LayoutParams place = (WindowManager.LayoutParams) TGDropzoneView.getInstance().getLayoutParams();
		// The icon comes back at the place the drag saved.
		assertEquals(new Point(right, 100), new Point(place.x, place.y));
		menu = tap();
		assertEquals(text(R.string.tg_dropzone_user), ((TextView) menu.getChildAt(2)).getText().toString());
		menu.getChildAt(1).performClick();
		started(TGCenterActivity.class);

		// The bound guest on a new start, with a notice and a fan page: login first, all items.
		app.notice = true;
		app.fanPage = fanPage;
		// Logs out so the new game start begins without a logged-in user.
		TGSDK.getInstance().logout();
		game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		logins(3);
		// Waits until the dashboard flag is cleared, meaning the notice has run for this start,
		// before tapping.
		assertTrue(ExampleLauncher.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !TGSharedPreferencesUtil.isShowDashboard();
			}
		}));
		// Drains the started activities, the notice dashboard among them, so started(...) below
		// reads only what the menu opens.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		menu = tap();
		assertEquals(text(R.string.tg_login_str), ((TextView) menu.getChildAt(2)).getText().toString());
		// Child 7 opens the restored fan page URL through an ACTION_VIEW intent.
		menu.getChildAt(7).performClick();
		Intent fans = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fans.getAction());
		assertEquals(fanPage, fans.getDataString());
		// Each menu item is reached through a fresh tap on the icon.
		tap().getChildAt(4).performClick();
		started(TGDashboardActivity.class);
		tap().getChildAt(1).performClick();
		started(TGLoginActivity.class);
	}

	/** Waits for the game's n-th loginSuccess and the icon it shows. */
	private static void logins(final int n) throws Exception {
		// Counts the events instead of checking the last one, because loginSuccess entries pile up
		// over the whole test.
		assertTrue(ExampleLauncher.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				int count = 0;
				for (String e : ExampleGameActivity.events) {
					count += e.startsWith("loginSuccess") ? 1 : 0;
				}
				return count == n;
			}
		}));
		// Idles the main looper so the icon shown after login is in place before the caller
		// touches it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T started(Class<T> screen) {
		// Peeks so that open(...) can still take the same intent.
		assertEquals(screen.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
		return open(screen);
	}

	/** Taps the icon and gives the menu it opened. */
	private static ViewGroup tap() {
		// Taps at (5,5), inside the icon, with no move between down and up, so the touch reads as
		// a tap and not a drag.
		View icon = TGDropzoneView.getInstance().getChildAt(1);
		touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
		touch(icon, MotionEvent.ACTION_UP, 5, 5);
		ViewGroup menu = (ViewGroup) TGDropzoneView.getInstance().getChildAt(0);
		assertEquals(View.VISIBLE, menu.getVisibility());
		return menu;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up carry one timestamp. The looper is idled after each event so posted work
		// runs before the next one.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
