/*
 * Callback contract for rewarded video ad events, from load or failed load through open, start,
 * reward, leaving the app and close; onRewarded receives a Google Mobile Ads RewardItem.
 */
package com.ixsatix.olsdk.v3.api.result;

import com.google.android.gms.ads.reward.RewardItem;

public interface ITGAdVideoResult {
	
    public void onRewardedVideoAdLoaded();

    public void onRewardedVideoAdOpened();

    public void onRewardedVideoStarted();

    public void onRewardedVideoAdClosed();

    public void onRewarded(RewardItem reward);

    public void onRewardedVideoAdLeftApplication();

    public void onRewardedVideoAdFailedToLoad(int errorCode);
    
}
