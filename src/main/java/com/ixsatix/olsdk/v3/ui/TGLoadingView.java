/*
 * Builds a loading overlay for one ad page: a gray backdrop the size of the supplied layout
 * params, a 150dp icon centered on it, and a frame animation just below the icon that starts in
 * the constructor. The backdrop's listener and onTouchEvent both return true, so touches on the
 * overlay stop there. TGImageAdsView adds one overlay per page and toggles its visibility as the
 * page image loads.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.util.TGHelper;
import com.ixsatix.singlesdk.util.TGLogUtil;

@SuppressLint("ClickableViewAccessibility")
public class TGLoadingView extends RelativeLayout {

    /**
     * Gives the icon an id so the animation can be placed BELOW it with a RelativeLayout rule.
     */
    public final static int TG_DROPZONE_MENU_ID_LOADINGICON = 1001;
    private static final TGLogUtil logUtil = new TGLogUtil(TGLoadingView.class);
    private AnimationDrawable _anim;

    public TGLoadingView(Context context, RelativeLayout.LayoutParams lp) {
        super(context, null, 0);
        logUtil.dev("TGLoadingView").show();
        // A supplied params object is changed in place by addRule. TGImageAdsView passes its
        // button's params, so that button also gains CENTER_IN_PARENT.
        final RelativeLayout.LayoutParams rlp = lp==null?new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT):lp;
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(rlp);
        setGravity(Gravity.CENTER);
        ImageView backdropIV = new ImageView(getContext());
        backdropIV.setBackgroundResource(R.color.tip_bg_gray);
        backdropIV.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The backdrop copies the overlay's size, so a 1400×1050 page gets a 1400×1050 backdrop.
        // With null params these are the WRAP_CONTENT values.
        rp.width = getLayoutParams().width;
        rp.height = getLayoutParams().height;
        backdropIV.setLayoutParams(rp);
        addView(backdropIV);

        ImageView loadingIconIV = new ImageView(getContext());
        loadingIconIV.setBackgroundResource(R.drawable.tg_loading_icon);
        loadingIconIV.setId(TG_DROPZONE_MENU_ID_LOADINGICON);
        rp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rp.width = TGHelper.dp2Px(150);
        rp.height = TGHelper.dp2Px(150);
        loadingIconIV.setLayoutParams(rp);
        addView(loadingIconIV);

        ImageView spiralIV = new ImageView(getContext());
        spiralIV.setBackgroundResource(R.animator.tg_ani_loading);
        final RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sp.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        sp.addRule(BELOW, TG_DROPZONE_MENU_ID_LOADINGICON);
        sp.width = TGHelper.dp2Px(100);
        sp.height = TGHelper.dp2Px(30);
        // The negative top margin pulls the animation 10dp up into the icon's bottom edge.
        sp.setMargins(0, TGHelper.dp2Px(-10), 0, 0);
        spiralIV.setLayoutParams(sp);
        // The cast requires the background to be an animation-list drawable. The animation is
        // started once and never stopped here.
        _anim = (AnimationDrawable) spiralIV.getBackground();
        addView(spiralIV);
        _anim.start();

        // Returning false lets each touch fall through to onTouchEvent, which consumes it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
