// Stand-in for the Google Play In-App Billing helper (not the real library): the outcome of a
// billing call. Response 0 is success; anything else is a failure.
package com.ixsatix.singlesdk.util.iab;

public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
