// Stand-in for Google Mobile Ads (not the real SDK): the callbacks of a banner or interstitial ad.
// Every method is empty, so a subclass overrides only what it needs and may call super.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
