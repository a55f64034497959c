package com.ixsatix.singlesdk.util;

import android.util.Log;

import com.ixsatix.singlesdk.api.TGSDK;

/**
 * Logger bound to one class. Each call to dev, info or error starts an entry that is written to
 * android.util.Log under ContextConfigure.TAG when show() is called, prefixed with the simple
 * name of the class. Dev entries are written only while TGSDK is in test mode.
 * <p>
 * The constructor does not touch TGSDK, since TGSDK creates its own logger during its static
 * initialisation.
 */
public class TGLogUtil {

	private enum Level {
		DEV, INFO, ERROR
	}

	private final String className;

	public TGLogUtil(Class<?> cls) {
		this.className = cls == null ? "" : cls.getSimpleName();
	}

	/** Starts a debug entry, written only in test mode. */
	public LogEntry dev(String msg) {
		return new LogEntry(Level.DEV, msg);
	}

	/** Starts an info entry, always written. */
	public LogEntry info(String msg) {
		return new LogEntry(Level.INFO, msg);
	}

	/** Starts an error entry, always written. */
	public LogEntry error(String msg) {
		return new LogEntry(Level.ERROR, msg);
	}

	private static boolean isTestMode() {
		TGSDK sdk = TGSDK.getInstance();
		// The instance is still null while TGSDK itself is being initialised.
		return sdk != null && sdk.isTest();
	}

	/**
	 * One log line being built. Nothing is written until show().
	 */
	public class LogEntry {

		private final Level level;
		private final StringBuilder text = new StringBuilder();

		private LogEntry(Level level, String msg) {
			this.level = level;
			text.append(msg);
		}

		public LogEntry append(String msg) {
			text.append(msg);
			return this;
		}

		public void show() {
			String line = className + " : " + text.toString();
			switch (level) {
			case DEV:
				if (isTestMode()) {
					Log.d(ContextConfigure.TAG, line);
				}
				break;
			case INFO:
				Log.i(ContextConfigure.TAG, line);
				break;
			case ERROR:
				Log.e(ContextConfigure.TAG, line);
				break;
			default:
				break;
			}
		}
	}
}
