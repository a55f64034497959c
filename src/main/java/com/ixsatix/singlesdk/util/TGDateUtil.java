package com.ixsatix.singlesdk.util;

public class TGDateUtil {

	/** The current time in milliseconds since the epoch, as a decimal string. */
	public static String getCurrentTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}
}
