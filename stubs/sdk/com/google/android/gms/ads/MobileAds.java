// Stand-in for Google Mobile Ads (not the real SDK): hands out the one shared rewarded video ad.
// That ad holds at most one video: loadAd while one is loaded or loading does nothing; a load
// reports onRewardedVideoAdLoaded (or onRewardedVideoAdFailedToLoad without a unit id) on the main
// looper; show reports opened, started, rewarded and closed, and uses the video up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

	private static RewardedVideoAd rewardedVideoAd;

	private MobileAds() {
	}

	public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		if (rewardedVideoAd == null) {
			rewardedVideoAd = new SharedRewardedVideoAd();
		}
		return rewardedVideoAd;
	}

	private static final class SharedRewardedVideoAd implements RewardedVideoAd {

		private static final int ERROR_INVALID_REQUEST = 1;

		private RewardedVideoAdListener listener;
		private boolean loading;
		private boolean loaded;

		@Override
		public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
			this.listener = listener;
		}

		@Override
		public void loadAd(String adUnitId, AdRequest request) {
			if (loaded || loading) {
				return;
			}
			final boolean ok = adUnitId != null && !adUnitId.isEmpty();
			loading = ok;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (ok) {
					loading = false;
					loaded = true;
				}
				if (listener == null) {
					return;
				}
				if (ok) {
					listener.onRewardedVideoAdLoaded();
				} else {
					listener.onRewardedVideoAdFailedToLoad(ERROR_INVALID_REQUEST);
				}
			});
		}

		@Override
		public boolean isLoaded() {
			return loaded;
		}

		@Override
		public void show() {
			if (!loaded) {
				return;
			}
			loaded = false;
			if (listener != null) {
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoStarted();
				listener.onRewarded(new RewardItem());
				listener.onRewardedVideoAdClosed();
			}
		}
	}
}
