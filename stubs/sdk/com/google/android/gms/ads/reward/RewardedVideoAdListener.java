// Stand-in for Google Mobile Ads (not the real SDK): the callbacks of a rewarded video ad.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

	void onRewarded(RewardItem reward);

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdFailedToLoad(int errorCode);

	void onRewardedVideoAdLeftApplication();

	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdOpened();

	void onRewardedVideoStarted();
}
