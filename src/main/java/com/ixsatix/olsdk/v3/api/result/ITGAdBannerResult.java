/*
 * Callback contract for banner ad events: loaded, failed with an int code, opened, left app,
 * closed.
 */
package com.ixsatix.olsdk.v3.api.result;

public interface ITGAdBannerResult {
	
    public void onAdLoaded();

    public void onAdFailedToLoad(int errorCode);

    public void onAdOpened();

    public void onAdLeftApplication();

    public void onAdClosed();

}
