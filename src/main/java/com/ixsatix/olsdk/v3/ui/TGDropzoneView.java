/*
 * Shows a draggable floating icon in a separate overlay window and, on tap, widens that window to
 * show a menu panel beside the icon. All state lives in static fields shared by the single
 * instance. Touch listeners and a background timer never change views directly; they send message
 * codes 1–7 to mHandler, which does the view and window work. Callers must obtain the view through
 * getInstance, call init to attach the window, and then showDropzone to make it visible. onPause
 * detaches the window and onResume runs init and showDropzone again.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.util.ContextConfigure;
import com.ixsatix.singlesdk.util.TGHelper;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGSharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TGDropzoneView extends RelativeLayout {
	private final static TGLogUtil logUtil = new TGLogUtil(TGDropzoneView.class);

	/**
	 * Edge length of the square icon in dp. The window size, icon size and snapping limits all use
	 * its pixel conversion.
	 */
	public static final int TG_DROPZONE_ICON_SIZE = 50;
	/**
	 * Delay in milliseconds between the last release and the icon sliding half off the screen
	 * edge.
	 */
	private static final int DROPZONE_HIDE_TIMES = 2500;
	/**
	 * Menu width in pixels. Each menu build recomputes it, and showMenu uses it for the window
	 * width and x offset.
	 */
	private static int menuWidth = 0;

	private static WindowManager mWinManager =null;
	private static RelativeLayout.LayoutParams mIconWinParam,mMenuWinParam;
	private static WindowManager.LayoutParams mWinParam;
	/**
	 * Singleton. The handler, the listeners and every init step act on this object rather than on
	 * this.
	 */
	private static TGDropzoneView instance;
	
	/**
	 * mViewX and mViewY are the window offset from the left and bottom screen edges. mStartX and
	 * mStartY hold the previous raw touch point during a drag. mTouchX and mTouchY hold the
	 * ACTION_DOWN point used for tap detection.
	 */
	private static float mStartX,mStartY,mViewX,mViewY,mTouchX,mTouchY;
	private static long touchTime;
	/**
	 * menuFlag is true while the menu is open. dropzoneFlag is true while the icon may be shown.
	 * dropzoneHideFlag is true while the icon sits slid and dimmed at the edge. menuRight is true
	 * when the icon is snapped to the right edge.
	 */
	private static boolean menuFlag,dropzoneFlag,dropzoneHideFlag,menuRight;
	private static ImageView dropzoneIcon;	
	private static RelativeLayout dropzoneMenu;

	private static Point displaySize; 
	/**
	 * Set to true only at the end of init. The public lifecycle methods ignore calls while it is
	 * false.
	 */
	private static boolean isInit = false;
	
	public static final int VIEW_TYPE_VISITORACCOUNT = 1000;
	public static final int VIEW_TYPE_TGAMEACCOUNT = 2000;
	public static final int VIEW_TYPE_VISITORALREADYBINDACCOUNT = 3000;

	private int firstOneViewType = VIEW_TYPE_VISITORACCOUNT;

	private Timer timer;
	private TimerTask tTask;

	public TGDropzoneView(Context context) {
		this(context, null);
	}

	public TGDropzoneView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public TGDropzoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Handler() binds to the looper of the thread that builds the view, so timer callbacks posted
	 * here run their UI work on that thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:			
					instance.setVisibility(View.VISIBLE);
					break;
				case 2:
					dropzoneHideAnimation();
					break;
				case 3:
					instance.setVisibility(View.GONE);
					break;
				case 4:
					dropzoneShowAnimation();
					break;
				case 5:
					showMenu();
					break;
				case 6:
					hideMenu();
					break;
				case 7:
					updateViewPosition();
					break;
					default:
						break;
			}
		}
	};
	
	private OnTouchListener iconTouchListener = new OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {	
            switch (event.getAction()) {
				// Cancels any pending hide timer so the icon stays put while held, and restores
				// the icon if it has slid to the edge.
				case MotionEvent.ACTION_DOWN:
					if(null != timer) {
						timer.cancel();
						timer = null;
					}
					if (dropzoneHideFlag) {
						mHandler.sendEmptyMessage(4);
					}
					mStartX = event.getRawX();
					mStartY = event.getRawY();
					mTouchX = event.getRawX();
					mTouchY = event.getRawY();
					touchTime = System.currentTimeMillis();
					break;

				case MotionEvent.ACTION_MOVE:
					if (dropzoneHideFlag) {
						mHandler.sendEmptyMessage(4);
					}

					// Dragging is disabled while the menu is open, because the window is then
					// menu-wide.
					if (!menuFlag) {
						mViewX = mViewX
								+ (event.getRawX() - mStartX);
						// The window gravity is BOTTOM, so y grows upward while raw screen y grows
						// downward; a finger moving 30 px down lowers mViewY by 30.
						mViewY = mViewY
								+ (mStartY - event.getRawY());

						mStartX = event.getRawX();
						mStartY = event.getRawY();

						mHandler.sendEmptyMessage(7);
					}
					break;

				case MotionEvent.ACTION_UP:
					// Snaps to the nearer side. With a 1080 px screen and a 150 px icon, the limit
					// is 540 − 75 = 465: x = 400 snaps to 0 (left), and x = 500 snaps to 930
					// (right).
					if (!menuFlag) {
						if (mViewX <= (displaySize.x / 2 - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE) / 2)) {
							mViewX = 0;
							menuRight = false;
						} else {
							mViewX = displaySize.x - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
							menuRight = true;
						}

						// Clamps the vertical offset so the whole icon stays between the bottom
						// and top of the screen.
						if (mViewY <= 0) {
							mViewY = 0;
						}
						if (mViewY >= displaySize.y - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE)) {
							mViewY = displaySize.y - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
						}
						mHandler.sendEmptyMessage(7);
						// Saves the snapped point. init reads it back and treats any x above 0 as
						// the right edge.
						TGSharedPreferencesUtil.setDropzoneLocation(new Point(Math.round(mViewX), Math.round(mViewY)));
					}

					// A tap is a release less than 5 px from the press point on both axes and
					// within 500 ms; it toggles the menu.
					if ((Math.abs((mTouchX - event.getRawX())) < 5)
							&& (Math.abs((mTouchY - event.getRawY())) < 5)
							&& (Math.abs(System.currentTimeMillis() - touchTime) < 500)) {
						// onClick
						logUtil.dev("mClickListener onClick").show();
						if (menuFlag) {
							logUtil.dev("mHandler hide").show();
							menuFlag = false;
							mHandler.sendEmptyMessage(6);
						} else {
							logUtil.dev("mHandler show").show();
							menuFlag = true;
							mHandler.sendEmptyMessage(5);
						}
						// end onClick
					}
					// Restarts the slide-away countdown only when the menu ends up closed.
					if (!menuFlag) {
						sendTimer4hideDropzone();
					}
		              
					break;
				}
	               // Returns true for every action so the icon receives the whole gesture.
	               return true;
            }
	};
	
	/**
	 * The first call builds the view with the application context of the SDK's current activity;
	 * later calls return the same object until reset clears it.
	 */
	public static TGDropzoneView getInstance(){
		if(instance == null){
			instance = new TGDropzoneView(TGSDK.getInstance().getAct().getApplicationContext());
		}
		return instance;
	}
	
	public int getFirstOneViewType() {
		return firstOneViewType;
	}

	/**
	 * Clearing dropzoneFlag also blocks a pending hide animation, because dropzoneHideAnimation
	 * requires the flag.
	 */
	public void hideDropzone() {
		if(isInit) {
			logUtil.dev("hideDropzone").show();
			dropzoneFlag = false;
			if (mHandler != null) {
				mHandler.sendEmptyMessage(3);
			}
		}
	}
	
	/**
	 * Re-entrant: any window attached by an earlier init is removed first so the view is not added
	 * twice, and all flags return to their closed, shown-at-edge defaults.
	 */
	@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
	public void init(){
		logUtil.dev("init").show();
		if (instance != null && isInit) {
			instance.removeAllViews();
			if(null != mWinManager){
				mWinManager.removeViewImmediate(instance);
			}
		}
		
		isInit = false;
		dropzoneHideFlag = false;
		dropzoneFlag = false;
		menuFlag = false;
		menuRight = false;
		
		// The stored point is already snapped, so x is either 0 or the right-edge offset.
		Point point = TGSharedPreferencesUtil.getDropzoneLocation();
		logUtil.dev("point x:" + point.x + ", y:" + point.y).show();

		mViewX = point.x;
		mViewY = point.y;

		if(point.x > 0){
			menuRight = true;
		}
		logUtil.dev("mView x:" + mViewX + ", y:" + mViewY).show();

		// Screen size is read once per init and is used for snapping and right-edge placement.
		mWinManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		displaySize = new Point();
		mWinManager.getDefaultDisplay().getSize(displaySize);
		logUtil.dev("displaySize : "+ displaySize.x + "," + displaySize.y).show();

		mWinParam = new WindowManager.LayoutParams();
		// A system alert window floats above the app windows.
		mWinParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;	
		mWinParam.format = PixelFormat.RGBA_8888;
		// Together these flags let touches outside the window reach the windows behind it, keep
		// key focus away from the window, and still deliver ACTION_OUTSIDE to this view.
		mWinParam.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mWinParam.flags = mWinParam.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWinParam.flags = mWinParam.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
	
		// With this gravity, x and y are offsets from the bottom-left corner, matching mViewX and
		// mViewY.
		mWinParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
		mWinParam.width = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
		mWinParam.height = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
		
		mWinParam.x = point.x;
		mWinParam.y = point.y;
		logUtil.dev("mWinParam x:" + mWinParam.x + ", y:" + mWinParam.y).show();

		// The window stays GONE until showDropzone sends message 1.
		mWinManager.addView(instance, mWinParam);		
		instance.setVisibility(View.GONE);
				
		// The menu is added before the icon, so the icon is drawn above it where they overlap.
		initDropzoneMenu();
		initDropzoneIcon();
        
		// A touch outside the window closes an open menu and restarts the slide-away countdown.
		instance.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
			@Override
            public boolean onTouch(View v, MotionEvent event) {
           
                switch (event.getAction()) {
                case MotionEvent.ACTION_OUTSIDE:
                	    logUtil.dev(" ACTION_OUTSIDE ACTION_OUTSIDE ").show();
                		if(menuFlag){
                			logUtil.dev("mHandler hide").show();
                			menuFlag = false;
                			mHandler.sendEmptyMessage(6);
                			sendTimer4hideDropzone();
                		}
                		
                		break;
                		
                default:
                        break;
                }

                return true;
            }
        });
		
		isInit = true;
	}
	/**
	 * Cancels both the old task and the old timer, so only the latest request fires, 2500 ms after
	 * the last call.
	 */
	private void sendTimer4hideDropzone(){
		
		logUtil.dev("sendTimer4hideDropzone").show();
				
		if(tTask != null){
			tTask.cancel();
			tTask = null;
		}
	
		tTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(2);
			}
		};

		if(timer != null){
			timer.cancel();
			timer = null;
		}
		
		// A daemon timer; its thread posts message 2 rather than animating itself.
		timer = new Timer(true);
		timer.schedule(tTask, DROPZONE_HIDE_TIMES);
	}

	/**
	 * Runs only when the menu is closed, the icon is allowed to show, and the icon has not already
	 * slid.
	 */
	private void dropzoneHideAnimation(){
		if(!menuFlag && dropzoneFlag && !dropzoneHideFlag){
			logUtil.dev("doDropzoneHideAnimation").show();
			
			AnimationSet animationSet = new AnimationSet(true);
			// Over these durations the icon dims to half opacity, turns 90° about its centre and
			// moves half its width toward its edge: +0.5 on the right, −0.5 on the left.
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
			alphaAnimation.setDuration(100);
			RotateAnimation rAnim;
			if(menuRight){
				rAnim = new RotateAnimation(0f, -90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			}else{
				rAnim = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			}
			rAnim.setDuration(100);
			TranslateAnimation translateAnimation;
			if(menuRight){
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			}else{
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			}
			translateAnimation.setDuration(500);
		
			animationSet.addAnimation(alphaAnimation);
			animationSet.addAnimation(rAnim);
			animationSet.addAnimation(translateAnimation);
			// fillAfter keeps the icon slid and dimmed after the animation ends; clearAnimation in
			// showMenu and hideMenu drops that state.
			animationSet.setFillAfter(true);
			dropzoneIcon.startAnimation(animationSet);
			dropzoneHideFlag = true;
		}
	}
	
	/**
	 * The exact reverse of the hide animation, with 1–20 ms durations so the icon snaps back at
	 * once on touch.
	 */
	private void dropzoneShowAnimation(){
		if(dropzoneHideFlag){	
			
			logUtil.dev("dropzoneShowAnimation").show();
			
			AnimationSet animationSet = new AnimationSet(true);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
			alphaAnimation.setDuration(1);
			RotateAnimation rAnim;
			if(menuRight){
				rAnim = new RotateAnimation(-90, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			}else{
				rAnim = new RotateAnimation(90, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			}
			rAnim.setDuration(1);
			TranslateAnimation translateAnimation;
			if(menuRight){
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			}else{
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			}
			translateAnimation.setDuration(20);
		
			animationSet.addAnimation(alphaAnimation);
			animationSet.addAnimation(rAnim);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillAfter(true);
			dropzoneIcon.startAnimation(animationSet);
			dropzoneHideFlag = false;
		}
	}

	/**
	 * The icon fills a square child sized to the window and receives all drag and tap handling.
	 */
	private void initDropzoneIcon() {
		
		logUtil.dev("initDropzoneIcon").show();
		
		dropzoneIcon = new ImageView(getContext());
		dropzoneIcon.setBackgroundResource(R.drawable.tg_dropzone_icon);

		mIconWinParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mIconWinParam.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
		mIconWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		mIconWinParam.width = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
		mIconWinParam.height = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);

		dropzoneIcon.setOnTouchListener(iconTouchListener);
		instance.addView(dropzoneIcon, mIconWinParam);
	}
	
	/**
	 * The menu starts GONE; showMenu makes it visible.
	 */
	private void initDropzoneMenu() {		
		dropzoneMenu = new RelativeLayout(getContext());
		dropzoneMenu.setVisibility(View.GONE);

		mMenuWinParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		if(menuRight){
			mMenuWinParam.addRule(RelativeLayout.ALIGN_RIGHT, 0);
			mMenuWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			mMenuWinParam.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
			mMenuWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		}else{
			mMenuWinParam.addRule(RelativeLayout.ALIGN_RIGHT, 0);
			mMenuWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			mMenuWinParam.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
			mMenuWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		}
		// setDropmenu fills the menu for the current side and returns a width that is treated as
		// dp and converted here.
		menuWidth = TGHelper.dp2Px(TGDropzoneMenuUtil.setDropmenu(getContext(), dropzoneMenu, menuRight));
		
		mMenuWinParam.width = menuWidth;
		mMenuWinParam.height =  TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
		
		instance.addView(dropzoneMenu, mMenuWinParam);
	}

	/**
	 * Rebuilds the menu contents before each opening, so the side used matches where the icon
	 * snapped last.
	 */
	private void refreshDropzoneMenu() {
		dropzoneMenu.removeAllViews();

		if(menuRight){
			mMenuWinParam.addRule(RelativeLayout.ALIGN_RIGHT, 0);
			mMenuWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			mMenuWinParam.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
			mMenuWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		}else{
			mMenuWinParam.addRule(RelativeLayout.ALIGN_RIGHT, 0);
			mMenuWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			mMenuWinParam.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
			mMenuWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		}
		
		menuWidth = TGHelper.dp2Px(TGDropzoneMenuUtil.setDropmenu(getContext(), dropzoneMenu, menuRight));
		mMenuWinParam.width = menuWidth;
		mMenuWinParam.height =  TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);

		instance.updateViewLayout(dropzoneMenu, mMenuWinParam);
	}

	/**
	 * Widens the window to the menu width. On the right edge, x moves left by the menu width so
	 * the window's right edge stays where the icon was.
	 */
	private void showMenu(){
		logUtil.dev("showMenu").show();
		
		refreshDropzoneMenu();
	
		// Clears any fillAfter state so the icon appears at full size in its place.
		dropzoneIcon.clearAnimation();
		if(menuRight){
			// On the right side the icon is hidden during relayout and shown again 200 ms later.
			dropzoneIcon.setVisibility(View.INVISIBLE);
		}
		
		mWinParam.width = menuWidth;
		mWinParam.height = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
		if(menuRight){
			mWinParam.x = displaySize.x - menuWidth;
		}else{
			mWinParam.x = 0;
		}
		mWinManager.updateViewLayout(instance, mWinParam);

		// The icon goes to the side it is snapped to, and the menu goes to the opposite side of
		// the widened window.
		if(menuRight){
			mIconWinParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			mIconWinParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		}else{
			mIconWinParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			mIconWinParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		}
		instance.updateViewLayout(dropzoneIcon, mIconWinParam);
	
		
		if(menuRight){
			mMenuWinParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			mMenuWinParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		}else{
			mMenuWinParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			mMenuWinParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		}
		
		instance.updateViewLayout(dropzoneMenu, mMenuWinParam);
		
		dropzoneMenu.setVisibility(View.VISIBLE);
		if(menuRight){
			new Handler().postDelayed(new Runnable() {
			    public void run() {
			    	logUtil.dev("Handler().postDelayed 1000").show();
			    	dropzoneIcon.setVisibility(View.VISIBLE); 
			    }
			}, 200);
		}
	}
	
	/**
	 * Shrinks the window back to icon size at the snapped edge; the window's y offset is left
	 * unchanged.
	 */
	private void hideMenu(){
		logUtil.dev("hideMenu").show();
		
		dropzoneIcon.clearAnimation();
		if (menuRight) {
			dropzoneIcon.setVisibility(View.INVISIBLE);
			dropzoneMenu.setVisibility(View.INVISIBLE);
		}
		dropzoneMenu.setVisibility(View.GONE);
		
		mWinParam.width = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
		mWinParam.height = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
		if(menuRight){
			mWinParam.x = displaySize.x - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
		}else{
			mWinParam.x = 0;
		}
		mWinManager.updateViewLayout(instance, mWinParam);
		
		// On the right side, the icon moves back to the left of the now-narrow window.
		if(menuRight){
			mIconWinParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			mIconWinParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		}
		instance.updateViewLayout(dropzoneIcon, mIconWinParam);
		
		if(menuRight){
			new Handler().postDelayed(new Runnable() {
				public void run() {
					dropzoneIcon.setVisibility(View.VISIBLE);
				}
			}, 200);
		}
	}
	
	/**
	 * Applies the drag position directly; snapping happens only on release.
	 */
	private void updateViewPosition(){
		mWinParam.x =(int)mViewX;
		mWinParam.y =(int)mViewY;
		mWinManager.updateViewLayout(instance, mWinParam);
	}

	/**
	 * Removes the children and cancels the timer, but leaves the window attached and isInit set.
	 */
	public void onDestroy() {
		if(isInit) {
			logUtil.dev("onDestroy").show();

			instance.removeAllViews();
			if(timer != null){
				timer.cancel();
			}
		}
	}

	/**
	 * Calls the view methods directly, so it must run on the thread that owns the window. After
	 * closing the menu it slides the icon away at once instead of waiting for the timer.
	 */
	public void onItemClick() {
		hideMenu();
		
		menuFlag = false;
		dropzoneFlag = true;
		dropzoneHideAnimation();
	}

	/**
	 * Detaches the window and clears isInit but keeps the singleton, so onResume can attach it
	 * again through init.
	 */
	public void onPause() {
		if(isInit) {
			logUtil.dev("onPause").show();

			if (instance != null) {
				instance.removeAllViews();
				if (mWinManager != null) {
					mWinManager.removeViewImmediate(instance);
				}
				if (timer != null) {
					timer.cancel();
				}
				isInit = false;
			}
		}
	}

	/**
	 * init rebuilds the window at the stored position before showDropzone applies its checks.
	 */
	public void onResume() {
		logUtil.dev("onResume").show();

		init();
		showDropzone();
	}

	/**
	 * Detaches the window and drops the singleton, so the next getInstance builds a fresh view;
	 * both steps need a window manager.
	 */
	public void reset() {
		if(instance != null && isInit) {
			instance.removeAllViews();
			if (mWinManager != null) {
				mWinManager.removeViewImmediate(instance);
				isInit = false;
				instance = null;
			}
		}
	}

	public void setFirstOneViewType(int firstOneViewType) {
		this.firstOneViewType = firstOneViewType;
	}

	/**
	 * Shows the icon only after init, never for the audit or down app statuses, and only when the
	 * user is logged in.
	 */
	public void showDropzone() {
		if(isInit) {
			logUtil.dev("showDropzone").show();
			// Parses the app status string as an int.
			switch (Integer.parseInt(TGSDK.getInstance().getAppStatus())) {
				case ContextConfigure.TG_APP_STATUS_AUDIT:
				case ContextConfigure.TG_APP_STATUS_DOWN:
					return;
			}
			logUtil.error(" TGSDK UserId : " + TGSDK.getInstance().getTGUserId()).show();
			// While the promotion overlay is up the icon stays hidden; hideAds shows it.
			if (TGSDK.getInstance().isLogin() && !TGImageAdsView.isShow) {
					logUtil.dev("showDropzone succ").show();
					// Marks the icon shown, makes the window visible through message 1, and starts
					// the slide-away countdown.
					dropzoneFlag = true;
					mHandler.sendEmptyMessage(1);
					sendTimer4hideDropzone();
			}
		}
	}
}
