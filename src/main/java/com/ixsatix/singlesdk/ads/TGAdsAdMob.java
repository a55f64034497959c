/*
 * Drives one AdMob banner, one interstitial ("page") ad and one rewarded video, taking their unit
 * IDs from TGCache. The public show and hide methods only post a message to uiHandler, and its
 * handleMessage does the real work through bannerAds, pageAds, videoAds and the visibility
 * changes. The interstitial and the video are loaded ahead of time and loaded again after each
 * close. A show request made before loading has finished starts a new load instead of showing
 * anything. Each AdMob callback is passed on to the matching listener in TGAds when one is set,
 * and the banner is attached to the screen once and reused until onDestroy.
 */
package com.ixsatix.singlesdk.ads;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGLogUtil;

public class TGAdsAdMob {

    private static final TGLogUtil logUtil = new TGLogUtil(TGAdsAdMob.class);

    /**
     * Created during class initialization, so uiHandler below is bound to the Looper of the thread
     * that first loads this class, and every queued ad action runs on that thread.
     */
    private static TGAdsAdMob instance = new TGAdsAdMob();

    public static TGAdsAdMob getInstance() {
        return instance;
    }

    /**
     * Set by showBannerAds and read by bannerAds only when the banner is first attached. Changing
     * it for a banner that is already attached does not move it.
     */
    private TGAds.TGAdsGravity _bannerGravity;


    /**
     * A call that comes while the interstitial is missing or still loading does not show it; it
     * replaces the ad with a fresh one and starts loading again. For example, the first
     * showPageAds after init may only restart the load, and a later call shows the ad.
     */
    private void pageAds() {
        if (interstitial == null) {
            initPageAds();
        } else if (interstitial.isLoaded()) {

            logUtil.dev("showPageAds 222").show();

            interstitial.show();
        } else {
            initPageAds();
        }
    }

    /**
     * 显示视频广告
     */
    private void videoAds() {
        // Follows the same pattern as pageAds: the video is shown only when it has loaded, and
        // otherwise initVideoAds starts a new load.
        if (mRewardedVideoAd == null) {
            initVideoAds();
        } else if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            initVideoAds();
        }
    }




    private InterstitialAd interstitial;


    private RewardedVideoAd mRewardedVideoAd;

    /**
     * 初始化视频广告
     */
    public void initVideoAds() {
        // Nothing happens when the cached video ID is empty, so init must have filled it first.
        if (!"".equals(TGCache.getInstance()
                .get_adMobVideoUnitId())) {

            // Each call fetches the rewarded instance for the TGSDK context and sets its listener
            // again before loading.
            mRewardedVideoAd = MobileAds
                    .getRewardedVideoAdInstance(TGSDK.getInstance().getCon());

            mRewardedVideoAd
                    .setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        /**
                         * 视频广告完成回调
                         *
                         * @param rewardItem 完成回调得到的数据
                         */
                        public void onRewarded(RewardItem rewardItem) {
                            if (TGAds.getInstance().getItgAdVideoResult() != null)
                                TGAds.getInstance().getItgAdVideoResult().onRewarded(rewardItem);
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            if (TGAds.getInstance().getItgAdVideoResult() != null)
                                TGAds.getInstance().getItgAdVideoResult().onRewardedVideoAdClosed();

                            // The video loads again after closing so that the next showVideoAds
                            // finds a ready ad.
                            initVideoAds();
                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int errorCode) {
                            if (TGAds.getInstance().getItgAdVideoResult() != null)
                                TGAds.getInstance().getItgAdVideoResult().onRewardedVideoAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            if (TGAds.getInstance().getItgAdVideoResult() != null)
                                TGAds.getInstance().getItgAdVideoResult().onRewardedVideoAdLeftApplication();
                        }

                        @Override
                        public void onRewardedVideoAdLoaded() {
                            if (TGAds.getInstance().getItgAdVideoResult() != null)
                                TGAds.getInstance().getItgAdVideoResult().onRewardedVideoAdLoaded();
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            if (TGAds.getInstance().getItgAdVideoResult() != null)
                                TGAds.getInstance().getItgAdVideoResult().onRewardedVideoAdOpened();
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            if (TGAds.getInstance().getItgAdVideoResult() != null)
                                TGAds.getInstance().getItgAdVideoResult().onRewardedVideoStarted();
                        }
                    });

            AdRequest.Builder _builder = new AdRequest.Builder();

            // In test mode a fixed test device ID is added to every request; the page and banner
            // requests below do the same.
            if (TGSDK.getInstance()
                    .isTest()) {
                _builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            }

            AdRequest adRequest = _builder.build();

            // For the rewarded video the unit ID goes into loadAd, whereas the interstitial sets
            // it on the ad object.
            mRewardedVideoAd.loadAd(TGCache.getInstance()
                    .get_adMobVideoUnitId(), adRequest);

        }
    }

    /**
     * 初始化页面广告调用函数
     */
    public void initPageAds() {
        if (!"".equals(TGCache.getInstance()
                .getAdMobPageUnitId())) {

            logUtil.dev("initPageAds").show();


            // Each call creates a new InterstitialAd, which replaces the previous one and any load
            // it had in progress.
            interstitial = new InterstitialAd(TGSDK.getInstance().getCon());
            interstitial.setAdUnitId(TGCache.getInstance()
                    .getAdMobPageUnitId());

            AdRequest.Builder _builder = new AdRequest.Builder();

            if (TGSDK.getInstance()
                    .isTest()) {
                _builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            }

            interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    logUtil.dev("onAdClosed").show();
                    super.onAdClosed();
                    if (TGAds.getInstance().getItgAdPageResult() != null)
                        TGAds.getInstance().getItgAdPageResult().onAdClosed();

                    // The ad loads again after closing so that a later pageAds call can show it
                    // straight away.
                    initPageAds();
                }

                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (TGAds.getInstance().getItgAdPageResult() != null)
                        TGAds.getInstance().getItgAdPageResult().onAdFailedToLoad(errorCode);
                }

                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (TGAds.getInstance().getItgAdPageResult() != null)
                        TGAds.getInstance().getItgAdPageResult().onAdLeftApplication();
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (TGAds.getInstance().getItgAdPageResult() != null)
                        TGAds.getInstance().getItgAdPageResult().onAdLoaded();
                }

                public void onAdOpened() {
                    super.onAdOpened();
                    if (TGAds.getInstance().getItgAdPageResult() != null)
                        TGAds.getInstance().getItgAdPageResult().onAdOpened();
                }
            });

            AdRequest adRequest = _builder.build();

            interstitial.loadAd(adRequest);
        }
    }

    /**
     * 显示页面广告
     */
    public void showPageAds() {

        logUtil.dev("showPageAds").show();

        // The show is queued on uiHandler, and pageAds runs there later, so the call returns
        // without waiting for the ad.
        uiHandler.sendEmptyMessage(UI_HANDLER_PAGE_AD);

    }


    /**
     * 主线程中添加video
     */
    public void showVideoAds() {

        uiHandler.sendEmptyMessage(UI_HANDLER_VIDEO_AD);

    }


    /**
     * 离开页面
     */
    public void onDestroy() {

        logUtil.dev("onDestroy").show();

        // Clearing both parent references makes the next bannerAds create a new AdView and attach
        // it again.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
            adFather = null;
            adReFather = null;
        }

    }

    /**
     * 离开页面
     */
    public void onPause() {

        logUtil.dev("onPause").show();

        if (mAdView != null) {
            mAdView.pause();
        }

    }

    /**
     * 进入页面
     */
    public void onResume() {

        logUtil.dev("onResume").show();

        if (mAdView != null) {
            mAdView.resume();
        }

    }

    private FrameLayout adFather;
    private RelativeLayout adReFather;

    /**
     * 隐藏广告
     */
    public void hideBannerAds() {

        // GONE hides the banner but keeps it. A later showBannerAds reloads it, and its onAdLoaded
        // posts UI_HANDLER_SHOW_BANNER to make it visible again.
        uiHandler.sendEmptyMessage(UI_HANDLER_HIDE_BANNER);

    }

    /**
     * 显示广告接口函数
     */
    public void showBannerAds(TGAds.TGAdsGravity gravity) {

        // When the banner ID is empty, the call is ignored and no message is posted.
        if (!"".equals(TGCache.getInstance()
                .getAdMobBannerUnitId())) {

            _bannerGravity = gravity;


            uiHandler.sendEmptyMessage(UI_HANDLER_BANNER_AD);

        }
    }

    /**
     * These are the message codes for uiHandler; each code selects one branch in handleMessage.
     */
    private static final byte UI_HANDLER_BANNER_AD = 0x01;
    private static final byte UI_HANDLER_PAGE_AD = 0x02;
    private static final byte UI_HANDLER_VIDEO_AD = 0x03;
    private static final byte UI_HANDLER_SHOW_BANNER = 0x04;
    private static final byte UI_HANDLER_HIDE_BANNER = 0x05;

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_HANDLER_BANNER_AD:
                    bannerAds();
                    break;

                case UI_HANDLER_PAGE_AD:
                    pageAds();
                    break;

                case UI_HANDLER_VIDEO_AD:
                    videoAds();
                    break;

                case UI_HANDLER_SHOW_BANNER:
                    // The null checks matter because these messages can arrive after onDestroy has
                    // cleared mAdView.
                    if (mAdView != null) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                    break;

                case UI_HANDLER_HIDE_BANNER:
                    if (mAdView != null) {
                        mAdView.setVisibility(View.GONE);
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    private AdView mAdView;

    /**
     * 广告接口函数
     */
    private void bannerAds() {
        // Create an ad.
        if (mAdView == null) {

            // The first call creates the view with SMART_BANNER size; later calls reuse it and
            // only send a new request.
            mAdView = new AdView(TGSDK.getInstance().getCon());
            mAdView.setAdSize(AdSize.SMART_BANNER);
            if (TGCache.getInstance() == null)
                return;
            if (TGCache.getInstance().getAdMobBannerUnitId() == null)
                return;

            mAdView.setAdUnitId(TGCache.getInstance()
                    .getAdMobBannerUnitId());
        }
        AdRequest.Builder _builder = new AdRequest.Builder();

        if (TGSDK.getInstance().isTest()) {
            _builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        // The listener is set again on every call, and it reads the current TGAds listener each
        // time an event fires.
        mAdView.setAdListener(new AdListener() {

            public void onAdClosed() {

                super.onAdClosed();

                if (TGAds.getInstance().getItgAdBannerResult() != null)
                    TGAds.getInstance().getItgAdBannerResult().onAdClosed();
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (TGAds.getInstance().getItgAdBannerResult() != null)
                    TGAds.getInstance().getItgAdBannerResult().onAdFailedToLoad(errorCode);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                if (TGAds.getInstance().getItgAdBannerResult() != null)
                    TGAds.getInstance().getItgAdBannerResult().onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();

                // Showing the banner after a successful load undoes an earlier hide.
                uiHandler.sendEmptyMessage(UI_HANDLER_SHOW_BANNER);

                if (TGAds.getInstance().getItgAdBannerResult() != null)
                    TGAds.getInstance().getItgAdBannerResult().onAdLoaded();
            }

            public void onAdOpened() {
                super.onAdOpened();

                // The banner is hidden while its opened ad is showing. It becomes visible again
                // only after a later load succeeds.
                uiHandler.sendEmptyMessage(UI_HANDLER_HIDE_BANNER);


                if (TGAds.getInstance().getItgAdBannerResult() != null)
                    TGAds.getInstance().getItgAdBannerResult().onAdOpened();
            }
        });
        AdRequest adRequest = _builder.build();


        // The first child of the activity's content view is used as the banner's parent, and its
        // layout class decides which branch runs below.
        View decorView = ((ViewGroup) TGSDK.getInstance().getAct().findViewById(android.R.id.content)).getChildAt(0);

        logUtil.dev("" + decorView.getClass().getCanonicalName()).show();

        if (decorView instanceof RelativeLayout) {

            logUtil.dev("RelativeLayout ").show();

            // The banner is attached only once. Later calls skip this block and only reload it in
            // place.
            if (adReFather == null) {
                adReFather = (RelativeLayout) decorView;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // A null _bannerGravity would throw NullPointerException here; showBannerAds in
                // TGAds defaults it to TOP.
                switch (_bannerGravity) {
                    case TOP:
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        break;
                    case BOTTOM:
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        break;
                }

                // The banner is centered horizontally as well as pinned to the top or bottom edge.
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                adReFather.addView(mAdView, lp);
            }
        } else if (decorView instanceof FrameLayout) {


            logUtil.dev("FrameLayout ").show();

            if (adFather == null) {
                adFather = (FrameLayout) decorView;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                switch (_bannerGravity) {
                    case TOP:
                        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        break;
                    case BOTTOM:
                        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        break;
                }

                adFather.addView(mAdView, lp);
            }
        } else {
            // The fallback uses the window's decor view, casts it to FrameLayout and places the
            // banner at the bottom center whatever _bannerGravity is. It shares adFather with the
            // FrameLayout branch.
            if (adFather == null) {
                adFather = (FrameLayout) TGSDK.getInstance().getAct().getWindow().getDecorView();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                adFather.addView(mAdView, lp);
            }
        }


        // A new ad is requested on every call, including calls for a banner that is already
        // attached.
        mAdView.loadAd(adRequest);

    }

}
