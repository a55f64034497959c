// Stand-in for Google Mobile Ads (not the real SDK): a full-screen ad. loadAd reports onAdLoaded
// (or onAdFailedToLoad without a unit id) on the main looper; show reports onAdOpened, then
// onAdClosed as the user closes it, and the ad is used up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private static final int ERROR_INVALID_REQUEST = 1;

	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		final boolean ok = adUnitId != null && !adUnitId.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (ok) {
				loaded = true;
			}
			if (adListener == null) {
				return;
			}
			if (ok) {
				adListener.onAdLoaded();
			} else {
				adListener.onAdFailedToLoad(ERROR_INVALID_REQUEST);
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		if (adListener != null) {
			adListener.onAdOpened();
			adListener.onAdClosed();
		}
	}
}
