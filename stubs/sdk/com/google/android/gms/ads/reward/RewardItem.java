// Stand-in for Google Mobile Ads (not the real SDK): the reward handed over when a rewarded video
// has been watched. The SDK only passes it on, so it carries nothing.
package com.google.android.gms.ads.reward;

public final class RewardItem {
}
