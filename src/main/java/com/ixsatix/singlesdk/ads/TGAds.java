/*
 * Provides a single entry point for the app's ads and sends every call to the AdMob
 * implementation, TGAdsAdMob. It also stores the listeners the app registers for banner, page
 * (interstitial) and video (rewarded) results, and TGAdsAdMob's callbacks read them from here.
 * init copies ad unit IDs from the app manifest meta-data into TGCache, filling only IDs that are
 * still empty, and then starts loading the page and video ads. The show and hide methods pick an
 * implementation by TGAdsType, which has only AdMob. The lifecycle methods log and pass the call
 * on to the banner.
 */
package com.ixsatix.singlesdk.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixsatix.olsdk.v3.api.result.ITGAdBannerResult;
import com.ixsatix.olsdk.v3.api.result.ITGAdPageResult;
import com.ixsatix.olsdk.v3.api.result.ITGAdVideoResult;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGLogUtil;

public class TGAds {




    public ITGAdBannerResult getItgAdBannerResult() {
        return itgAdBannerResult;
    }

    public ITGAdPageResult getItgAdPageResult() {
        return itgAdPageResult;
    }

    public ITGAdVideoResult getItgAdVideoResult() {
        return itgAdVideoResult;
    }

    /**
     * A null listener is allowed; each TGAdsAdMob callback checks for null and drops the event
     * when no listener is set.
     */
    public void setItgAdBannerResult(ITGAdBannerResult itgAdBannerResult) {
        this.itgAdBannerResult = itgAdBannerResult;
    }

    public void setItgAdPageResult(ITGAdPageResult itgAdPageResult) {
        this.itgAdPageResult = itgAdPageResult;
    }

    public void setItgAdVideoResult(ITGAdVideoResult itgAdVideoResult) {
        this.itgAdVideoResult = itgAdVideoResult;
    }

    /**
     * Created eagerly when the class loads, so every caller shares this one instance and its three
     * listener fields.
     */
    private static TGAds instance = new TGAds();
    public static TGAds getInstance() {
        return instance;
    }

    private ITGAdBannerResult itgAdBannerResult;
    private ITGAdPageResult itgAdPageResult;
    private ITGAdVideoResult itgAdVideoResult;

    /**
     * 资讯位置
     */
    public enum TGAdsGravity{

        /**
         * top.
         */
        TOP,
        /**
         * bottom.
         */
        BOTTOM};
    /**
     * 资讯类型
     */
    public enum TGAdsType{
        /**
         * AdMob.
         */
        AdMob};


    /**
     * 离开页面
     */
    public void onDestroy(){
        
        logUtil.dev("onDestroy").show();

        // The AdMob side destroys its banner and clears its parent references, so the next
        // showBannerAds builds and attaches a new banner.
        TGAdsAdMob.getInstance().onDestroy();
    }



    /**
     * 离开页面
     */
    public void onPause(){
        
        logUtil.dev("onPause").show();

        // Only the banner is paused; the page and video ads are left alone.
        TGAdsAdMob.getInstance().onPause();
    }

    /**
     * 进入页面
     */
    public void onResume(){
        
        logUtil.dev("onResume").show();

        TGAdsAdMob.getInstance().onResume();
    }


    private static final TGLogUtil logUtil = new TGLogUtil(TGAds.class);

    /**
     * 隐藏横幅广告
     * 
     * @param type 接口类型,目前支持admob
     */
    public void hideBannerAds(TGAdsType type){

        // Switching on a null type throws NullPointerException, so callers must pass a non-null
        // TGAdsType.
        switch (type){
            case AdMob:
                TGAdsAdMob.getInstance().hideBannerAds();
                break;
        }
    }


    /**
     * 初始化页面与视频广告
     */
    public void init(){

        logUtil.dev("init").show();

        //得到默认的application信息
        ApplicationInfo ai;
        try {
            // The GET_META_DATA flag is needed for metaData to be filled. The package name is the
            // app's own, so this reads the app's manifest entry through the context held by TGSDK.
            ai = TGSDK.getInstance().getCon().getPackageManager().getApplicationInfo(
                    TGSDK.getInstance().getCon().getPackageName(),
                    PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            logUtil.dev("init PackageManager.NameNotFoundException").show();
            // When the lookup fails, no IDs are cached and neither the page ad nor the video ad
            // starts loading.
            return;
        }

        logUtil.dev("init 1111").show();

        //广告单元ID存在ApplicationInfo的metaData里面
        if (ai != null && ai.metaData != null) {

            logUtil.dev("init 2222").show();

            // Only an empty cached banner ID is replaced, so a value already in TGCache wins over
            // the manifest. The banner does not load here; it loads on showBannerAds.
            if("".equals(TGCache.getInstance()
                    .getAdMobBannerUnitId())){

                logUtil.dev("init 3333").show();

                Object unitId = ai.metaData.get(ADMOB_BANNER_UNIT_ID);

                // A purely numeric manifest value is read back as an Integer, so it is stored as
                // its decimal text; for example 12345 becomes "12345". Any other type leaves the
                // cache unchanged.
                if (unitId instanceof String) {
                    TGCache.getInstance().setAdMobBannerUnitId((String) unitId);
                } else if (unitId instanceof Integer) {
                    TGCache.getInstance().setAdMobBannerUnitId(unitId.toString());
                }

                logUtil.dev("init 4444").show();

            }

            if("".equals(TGCache.getInstance()
                    .getAdMobPageUnitId())){

                logUtil.dev("init 3333").show();

                Object unitId = ai.metaData.get(ADMOB_PAGE_UNIT_ID);

                if (unitId instanceof String) {
                    TGCache.getInstance().setAdMobPageUnitId((String) unitId);
                } else if (unitId instanceof Integer) {
                    TGCache.getInstance().setAdMobPageUnitId(unitId.toString());
                }

                logUtil.dev("init 4444").show();

                // The page ad starts loading only inside this branch, that is, only when the
                // cached ID was empty before init. initPageAds does nothing itself if the ID is
                // still empty after the manifest read.
                TGAdsAdMob.getInstance().initPageAds();
            }


            if("".equals(TGCache.getInstance()
                    .get_adMobVideoUnitId())){

                logUtil.dev("init 3333").show();

                Object unitId = ai.metaData.get(ADMOB_VIDEO_UNIT_ID);

                if (unitId instanceof String) {
                    TGCache.getInstance().set_adMobVideoUnitId((String) unitId);
                } else if (unitId instanceof Integer) {
                    TGCache.getInstance().set_adMobVideoUnitId(unitId.toString());
                }

                logUtil.dev("init 4444").show();

                // As with the page ad, initVideoAds is reached only when the video ID was empty on
                // entry, and it skips loading if the ID is still empty.
                TGAdsAdMob.getInstance().initVideoAds();

            }

        } else {
            logUtil.dev("ai == null || ai.metaData == null").show();
        }

    }

    

    /**
     * These are the meta-data keys under which the app's manifest declares the three AdMob unit
     * IDs.
     */
    private static final String ADMOB_BANNER_UNIT_ID = "com.ixsatix.sdk.adMobBannerUnitId";
    private static final String ADMOB_PAGE_UNIT_ID = "com.ixsatix.sdk.adMobPageUnitId";

    private static final String ADMOB_VIDEO_UNIT_ID = "com.ixsatix.sdk.adMobVideoUnitId";



    /**
     * 页面广告
     * 
     * @param type 接口类型,目前支持admob
     */
    public void showPageAds(TGAdsType type){
        switch (type){
            case AdMob:
                TGAdsAdMob.getInstance().showPageAds();
                break;
        }
    }

    /**
     * 视频广告
     *
     * @param type 接口类型,目前支持admob
     */
    public void showVideoAds(TGAdsType type){
        switch (type){
            case AdMob:
                TGAdsAdMob.getInstance().showVideoAds();
                break;
        }
    }


    /**
     * 广告接口显示函数
     * 
     * @param type admob
     * @param gravity up or down
     */
    public void showBannerAds(TGAdsType type, TGAdsGravity gravity){

        // A null gravity falls back to TOP. The type is not defaulted the same way, and a null
        // type fails in the switch below.
        if(gravity == null)
            gravity = TGAdsGravity.TOP;

        switch (type){
            case AdMob:
                TGAdsAdMob.getInstance().showBannerAds(gravity);
                break;
        }
    }






}
