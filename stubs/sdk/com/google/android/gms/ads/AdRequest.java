// Stand-in for Google Mobile Ads (not the real SDK): one ad request, built by AdRequest.Builder,
// holding the test devices added to it.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdRequest {

	private final List<String> testDevices;

	private AdRequest(List<String> testDevices) {
		this.testDevices = Collections.unmodifiableList(new ArrayList<String>(testDevices));
	}

	public static final class Builder {

		private final List<String> testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(testDevices);
		}
	}
}
