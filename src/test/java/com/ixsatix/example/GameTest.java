package com.ixsatix.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixsatix.stub.GameServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the job tests: the example game hosts the SDK against the stand-in server. The SDK keeps
 * its state in statics, as in a game's process, so each job test class holds one test and runs in
 * a JVM of its own (surefire's reuseForks=false).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	protected GameServer server;
	protected ActivityController<ExampleGameActivity> game;

	/** Opens the example game on a new device and waits until the SDK has started it. */
	protected void start() throws Exception {
		ExampleGameActivity.events.clear();
		server = ExampleLauncher.serve();
		game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		ExampleLauncher.waitForEvent("initSuccess");
	}

	/** Opens the screen the SDK asked for last. */
	protected static <T extends android.app.Activity> T open(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static boolean got(String eventPrefix) throws Exception {
		return ExampleLauncher.waitForEvent(eventPrefix);
	}
}
