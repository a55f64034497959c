package com.lorlavik.pvzer.resources;

public final class R {
		public static final class integer {
			public static final int google_play_services_version = 0x7f080001;
		}
}
