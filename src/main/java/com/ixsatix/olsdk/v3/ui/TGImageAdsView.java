/*
 * Shows image ads as a full-screen overlay window with a swipeable, page-snapping carousel.
 * showAds sets the flags, runs init to size pages from the display, and adds this view to the
 * WindowManager. init calls initBox, which fills a horizontal scroll row from the cached ads JSON
 * array through addAds. A touch listener on a frame placed over the row drags it, then snaps to
 * the page held in the static selectIdx, or turns a short tap into a click on that page's button.
 * hideAds, onPause and onResume detach or re-attach the window using the static isShow (should be
 * shown), isOpen (attached) and isInit flags, all shared through the getInstance singleton.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.ui.TGActivityTransform;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGHelper;
import com.ixsatix.singlesdk.util.TGLogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class TGImageAdsView extends RelativeLayout {

    private static final TGLogUtil logUtil = new TGLogUtil(TGImageAdsView.class);

    private static TGImageAdsView instance;

    /**
     * Ratio of a page's long side to its short side, so the long side is the short side times 4/3.
     */
    private static final float TG_ADS_SCALE = 4.0f/3.0f;
    /**
     * Raw pixels, not dp: subtracted twice from the short display side for the page size, and
     * added once to the frame size.
     */
    private static final int TG_ADS_BORDER = 15;
    /**
     * Both page dimensions stay zero until init computes them from the display.
     */
    private static  float TG_ADS_MAX_LEN = 0;
    private static  float TG_ADS_MIN_LEN = 0;

    /**
     * Resolved once when the class loads, so TGSDK must already hold a context by then.
     */
    private static WindowManager mWinManager = (WindowManager) TGSDK.getInstance().getCon().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    private WindowManager.LayoutParams mWinParam;
    private HorizontalScrollView adsSV;
    static boolean isShow = false;
    private static boolean isOpen = false;
    /**
     * One-based index of the page the carousel is snapped to, kept between 1 and adsMaxLen by the
     * touch listener.
     */
    private static int selectIdx = 1;
    /**
     * Count of non-null ad entries, recounted by every addAds call.
     */
    private static int adsMaxLen = 0;
    /**
     * Half of one page's horizontal size, so one page step is halfX*2.
     */
    private static float halfX = 0;
    /**
     * Read right after addView and before any layout pass; every snap offset is added to it.
     */
    private static float defaultSVx = 0;
    private static boolean isInit = false;
    /**
     * True when the display is wider than tall; picks page orientation, frame drawable,
     * close-button margin and image URL.
     */
    private boolean isHeng;
    private Point displaySize;

    public TGImageAdsView(Context context) {
        this(context, null);
    }

    public TGImageAdsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGImageAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Built in initBox before addAds, which passes it to every image load.
     */
    private DisplayImageOptions options;

    //图片广告
    private static ArrayList<ImageButton> adsIVs;

    /**
     * Rebuilds the list of pages, resetting the counters and button list, then adds one container
     * per non-null ad holding a page-sized button and a loading overlay. Null entries are skipped,
     * so adsMaxLen, adsIVs.size() and the page positions in the row all stay in step.
     */
    private void addAds(final LinearLayout adsSVLL) {

        logUtil.dev("addAds").show();
        adsMaxLen = 0;
        selectIdx = 1;
        adsIVs = new ArrayList<>();

        // The array is read again on every pass, and a null array produces no pages.
        for (int i=0; TGCache.getInstance().getAdsJArr()!=null
                && i<TGCache.getInstance().getAdsJArr().length();i++){
            JSONObject ads = TGCache.getInstance().getAdsJArr().optJSONObject(i);
            if (ads!=null){
                adsMaxLen++;
                logUtil.dev(ads.optString("download_url")).show();
                RelativeLayout rl = new RelativeLayout(getContext());
                final RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A landscape page is MAX wide and MIN tall; a portrait page is the reverse. For a
                // 1920×1080 display, MIN = 1080 − 30 = 1050 and MAX = 1400, giving a 1400×1050
                // page.
                if (isHeng){
                    rlParam.width = (int)TG_ADS_MAX_LEN;
                    rlParam.height = (int)TG_ADS_MIN_LEN;
                }else {
                    rlParam.width = (int)TG_ADS_MIN_LEN;
                    rlParam.height = (int)TG_ADS_MAX_LEN;
                }
                rl.setLayoutParams(rlParam);

                final ImageButton adIV = new ImageButton(getContext());
                adIV.setBackgroundResource(R.color.frame_white);
                final RelativeLayout.LayoutParams adIVParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adIVParam.width = isHeng?(int)TG_ADS_MAX_LEN:(int)TG_ADS_MIN_LEN;
                adIVParam.height = isHeng?(int)TG_ADS_MIN_LEN:(int)TG_ADS_MAX_LEN;
                adIV.setLayoutParams(adIVParam);
                final String adUrl = ads.optString("download_url");
                // The frame image is added above the scroll view and consumes every touch, so this
                // listener is reached through performClick from the touch listener.
                adIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logUtil.dev(" adIV onClick :" +
                                adUrl).show();
                        TGActivityTransform.openURL(adUrl);
                    }
                });
                rl.addView(adIV);

                // Built from the same params object as the button, so it covers the page exactly.
                // The load callbacks show it at start and hide it on completion, failure or
                // cancel.
                final TGLoadingView loadingIV = new TGLoadingView(getContext(), adIVParam);
                rl.addView(loadingIV);
                adsSVLL.addView(rl);
                adsIVs.add(adIV);

                // The decode size equals the page size, and EXACTLY_STRETCHED scales the bitmap to
                // fill it.
                final ImageSize size = new ImageSize(adIVParam.width
                        , adIVParam.height);

                String imgUrl;
                    // Landscape pages load across_url and portrait pages load vertical_url.
                    if (isHeng){
                        logUtil.dev(" hengping ").show();
                        imgUrl = ads.optString("across_url");
                    }else {
                        logUtil.dev( " shuping ").show();
                        imgUrl = ads.optString("vertical_url");
                    }
                ImageLoader.getInstance().loadImage(imgUrl
                        , size, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                loadingIV.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                // The loaded bitmap becomes the button's background, not its image
                                // content.
                                BitmapDrawable bg = new BitmapDrawable(loadedImage);
                                adIV.setBackgroundDrawable(bg);
                                loadingIV.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                loadingIV.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                loadingIV.setVisibility(View.VISIBLE);
                            }
                        });


            }
        }

    }

    /**
     * Created lazily from the activity's application context and reused afterwards.
     */
    public static TGImageAdsView getInstance(){
        if (instance == null){
            instance = new TGImageAdsView(TGSDK.getInstance().getAct().getApplicationContext());
        }
        return instance;
    }

    /**
     * Raw X at touch down, last raw X (for drag deltas), and raw Y at touch down.
     */
    private static float mStartX, mTouchX, mTouchY;
    private static long touchTime;

    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch (View view, MotionEvent touchEvent) {

            switch (touchEvent.getAction()) {
                // 当触屏开始滑动时，记录起始位置
                case MotionEvent.ACTION_DOWN:
                    mTouchX = touchEvent.getRawX();
                    mStartX = touchEvent.getRawX();
                    mTouchY = touchEvent.getRawY();
                    touchTime = System.currentTimeMillis();
                    break;
                // 跟随手指滑动
                case MotionEvent.ACTION_MOVE:
                    // The delta is previous minus current, so moving the finger left scrolls
                    // toward later pages.
                    adsSV.scrollBy((int) (mStartX - touchEvent.getRawX()), 0);
                    mStartX = touchEvent.getRawX();
                    break;
                // 当触屏结束时，判断当前位置的坐标，得到是第几个广告图
                case MotionEvent.ACTION_UP:
                    logUtil.dev(" ACTION_UP ").show();
                    // Positive when the finger ended left of where it started. The threshold is a
                    // third of a page: with halfX = 700, a 500 px leftward swipe moves selectIdx
                    // from 1 to 2 unless it is already at adsMaxLen.
                    float movLen = mTouchX-touchEvent.getRawX();
                    if (Math.abs(movLen) > halfX*2/3){
                        if (movLen>0){
                            if (selectIdx < adsMaxLen)
                                selectIdx ++;
                        }else {
                            if (selectIdx >1)
                                selectIdx --;
                        }
                    }
                    logUtil.dev(" scroll to :" + selectIdx
                            +" x :" + (halfX*2*(selectIdx-1))
                            +" y :" + adsSV.getY()).show();
                    // Snaps to the start of the selected page: page 3 with a 1400 px page scrolls
                    // to defaultSVx + 2800. The view's Y position is passed as the vertical
                    // scroll.
                    adsSV.scrollTo((int)(defaultSVx+halfX*2*(selectIdx-1))
                            , (int)adsSV.getY());
                    // 点击：位移很小且时间很短
                    if ( Math.abs(mTouchX-touchEvent.getRawX()) < TGHelper.dp2Px(5)
                            && Math.abs(mTouchY-touchEvent.getRawY()) < TGHelper.dp2Px(5)
                            && Math.abs(System.currentTimeMillis()-touchTime) < 500){
                        // Reached only for a tap under 5dp on both axes and 500 ms. The size check
                        // covers an empty list, where selectIdx is still 1 and no button exists.
                        logUtil.dev("mClickListener onClick").show();
                        if (selectIdx-1 < adsIVs.size())
                            adsIVs.get(selectIdx-1).performClick();
                    }
                    break;

                default:
                    break;
            }

            // Returning true for every action keeps the whole gesture on the frame, so MOVE and UP
            // events keep arriving here.
            return true;

        }

    };

    /**
     * Sizes the window to the full display, derives the page dimensions, builds the views, hides
     * the dropzone and marks the view initialized. It runs on every showAds and onResume, after
     * hideAds or onPause have removed the old children.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init(){
        logUtil.dev("init").show();

        displaySize = new Point();
        mWinManager.getDefaultDisplay().getSize(displaySize);

        logUtil.dev("displaySize : " + displaySize.x + ","
                + displaySize.y).show();
        mWinParam = new WindowManager.LayoutParams();
        mWinParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mWinParam.format = PixelFormat.RGBA_8888;
        // 加载不需要焦点
        mWinParam.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Not focusable, so key input stays with the window beneath; not touch-modal, so touches
        // outside this window pass through.
        mWinParam.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWinParam.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWinParam.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mWinParam.gravity = Gravity.CENTER;
        mWinParam.width = displaySize.x;
        mWinParam.height = displaySize.y;
        mWinParam.x = 0;
        mWinParam.y = 0;

        isHeng = displaySize.x>displaySize.y;
        // For a 1080×1920 portrait display: isHeng is false, MIN = 1050, MAX = 1400 and halfX =
        // 525.
        TG_ADS_MIN_LEN = Math.min(displaySize.x, displaySize.y)
                - 2 * TG_ADS_BORDER;
        TG_ADS_MAX_LEN = TG_ADS_MIN_LEN * TG_ADS_SCALE;
        logUtil.dev("ads size  : " + TG_ADS_SCALE
                +","+TG_ADS_MAX_LEN +","+TG_ADS_MIN_LEN).show();
        if (isHeng){
            halfX = TG_ADS_MAX_LEN/2;
        }else {
            halfX = TG_ADS_MIN_LEN/2;
        }
        setBackgroundResource(R.color.tip_bg_gray);

        initBox();
        TGDropzoneView.getInstance().hideDropzone();
        isInit = true;
    }

    /**
     * Adds the children in order (scroll box, then frame, then close button), so later children
     * draw above earlier ones and the frame receives the carousel's touches.
     */
    private void initBox(){
        logUtil.dev("initBox").show();

        adsSV = new HorizontalScrollView(getContext());
        adsSV.setClickable(true);
        adsSV.setScrollbarFadingEnabled(false);
        adsSV.setHorizontalScrollBarEnabled(false);

        final RelativeLayout.LayoutParams adsSVParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adsSVParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (isHeng){
            adsSVParam.width = (int)TG_ADS_MAX_LEN;
            adsSVParam.height = (int)TG_ADS_MIN_LEN;
        }else {
            adsSVParam.width = (int)TG_ADS_MIN_LEN;
            adsSVParam.height = (int)TG_ADS_MAX_LEN;
        }
        addView(adsSV, adsSVParam);
        defaultSVx = adsSV.getX();

        // The row is only one page wide, and the scroll view scrolls across the added pages beyond
        // that width.
        final LinearLayout adsSVLL = new LinearLayout(getContext());
        adsSVLL.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams adsSVLLParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adsSVLLParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (isHeng){
            adsSVLLParam.width = (int)TG_ADS_MAX_LEN;
            adsSVLLParam.height = (int)TG_ADS_MIN_LEN;
        }else {
            adsSVLLParam.width = (int)TG_ADS_MIN_LEN;
            adsSVLLParam.height = (int)TG_ADS_MAX_LEN;
        }
        adsSV.addView(adsSVLL, adsSVLLParam);

        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // Needs options and the page sizes set first, because each page's image load uses both.
        addAds(adsSVLL);

        ImageView frameIV = new ImageView(getContext());
        if (isHeng){
            frameIV.setBackgroundResource(R.drawable.tg_ads_box_horizontal);
        }else {
            frameIV.setBackgroundResource(R.drawable.tg_ads_box_vertical);
        }

        final RelativeLayout.LayoutParams frameParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (isHeng){
            // The frame is one border larger than the page on each axis; centered, it extends half
            // a border past every edge.
            frameParam.width = (int)TG_ADS_MAX_LEN + TG_ADS_BORDER;
            frameParam.height = (int)TG_ADS_MIN_LEN + TG_ADS_BORDER;
        }else {
            frameParam.width = (int)TG_ADS_MIN_LEN + TG_ADS_BORDER;
            frameParam.height = (int)TG_ADS_MAX_LEN + TG_ADS_BORDER;
        }
        frameIV.setOnTouchListener(touchListener);

        addView(frameIV, frameParam);

        ImageButton closeIV = new ImageButton(getContext());
        closeIV.setBackgroundResource(R.drawable.tg_ads_close);
        closeIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAds();
            }
        });

        final RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParam.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeParam.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // A 40dp button anchored top-right of the full-screen layout and pulled in by its margin.
        // In landscape the right margin is (display width − MAX)/2 − 5dp: for 1920 px and MAX 1400
        // that is 260 px − 5dp, so the button overhangs the page's right edge by 5dp.
        closeParam.width = TGHelper.dp2Px(40);
        closeParam.height = TGHelper.dp2Px(40);
        if (isHeng){
            closeParam.setMargins(0, 0
                    , Math.round((displaySize.x - TG_ADS_MAX_LEN )/2 - TGHelper.dp2Px(5)), 0);
        }else {
            closeParam.setMargins(0, Math.round((displaySize.y - TG_ADS_MAX_LEN )/2 - TGHelper.dp2Px(5)), 0, 0);
        }

        addView(closeIV,closeParam);

    }

    /**
     * Does nothing before init has run. Otherwise it detaches the window, clears both flags,
     * restores the dropzone and hands control back to TGSDK.beforeLogin.
     */
    public void hideAds() {
        logUtil.dev("hideAds").show();
        if (!isInit) return;
        removeAllViews();
        TGImageAdsView.mWinManager.removeView(this);
        isShow = false;
        isOpen = false;
        TGDropzoneView.getInstance().showDropzone();

        TGSDK.getInstance().beforeLogin();
    }

    /**
     * Clears the children and both flags; unlike hideAds it makes no WindowManager call.
     */
    public void onDestroy(){
        logUtil.dev("onDestroy").show();
        if (!isInit) return;
        instance.removeAllViews();
        isOpen = false;
        isShow = false;
    }

    public void onPause(){
        logUtil.dev("onPause").show();
        if (!isInit) return;
        // Keeps isShow true, so a later onResume re-creates and re-attaches the window.
        if (isShow){
            removeAllViews();
            TGImageAdsView.mWinManager.removeViewImmediate(this);
            isOpen = false;
        }
    }

    public void onResume(){
        logUtil.dev("onResume").show();
        // The views are rebuilt from scratch with init, because onPause removed every child.
        if (isShow && !isOpen){
            init();
            TGImageAdsView.mWinManager.addView(this, mWinParam);
            isOpen = true;
        }
    }

    /**
     * Sets both flags before init and attach, marking the window as wanted and attached.
     */
    public void showAds(){
        logUtil.dev("showAds").show();
        isShow = true;
        isOpen = true;
        init();
        TGImageAdsView.mWinManager.addView(this, mWinParam);
    }

}
