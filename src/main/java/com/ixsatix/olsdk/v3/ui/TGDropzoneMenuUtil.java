/*
 * Builds a horizontal drop-zone menu from views created in code inside a RelativeLayout the caller
 * supplies, and returns the menu's width in dp. setDropmenu picks a build anchored either to the
 * parent's left edge or to its right edge. Both builds add a start segment for the account item,
 * then optional dashboard and fun-page segments, then a narrow end cap, chaining each segment to
 * the one before it by view id. TGDropzoneView's first view type decides the account action, and
 * flags in TGCache hide the optional segments. The shared static click listeners call
 * TGDropzoneView.onItemClick() before starting their own action.
 */
package com.ixsatix.olsdk.v3.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.ui.TGActivityTransform;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGHelper;
import com.ixsatix.singlesdk.util.TGLogUtil;

public class TGDropzoneMenuUtil {

	private static final TGLogUtil logUtil = new TGLogUtil(TGDropzoneMenuUtil.class);

	/**
	 * 1001, 1002 and 1004 are set as ids on the background segments so that icons, labels and
	 * later segments can anchor to them with RelativeLayout rules. Only one menu per layout can
	 * use them without id clashes.
	 */
	public static final int TG_DROPZONE_MENU_ID_USERCENTER = 1001;
	public static final int TG_DROPZONE_MENU_ID_DASHBOARD = 1002;
	public static final int TG_DROPZONE_MENU_ID_FEEDBACK = 1003;
	public static final int TG_DROPZONE_MENU_ID_FUNPAGE = 1004;
	public static final int TG_DROPZONE_MENU_ID_BBS = 1005;
	public static final int TG_DROPZONE_MENU_ID_MOREGAME = 1006;
	public static final int TG_DROPZONE_MENU_ID_LOGOUT = 1007;

	/**
	 * Sizes are in dp and go through TGHelper.dp2Px before they are put into layout params. START
	 * is the account segment width, MIDDLE each optional segment width, HEIGHT the height of every
	 * segment, and RIGHT the width of the end cap.
	 */
	public static final int TG_DROPZONE_MENU_START_SIZE = 90;
	public static final int TG_DROPZONE_MENU_MIDDLE_SIZE = 44;
	public static final int TG_DROPZONE_MENU_END_SIZE = 50;
	public static final int TG_DROPZONE_MENU_HEIGHT_SIZE = 46;
	public static final int TG_DROPZONE_MENU_RIGHT_SIZE = 20;
	public static final int TG_DROPZONE_MENU_ICON_MR = 10;

	/**
	 * Each label box is 44 by 15 dp and each icon is a 24 dp square, both placed inside their
	 * segment's background.
	 */
	public static final int TG_DROPZONE_MENU_TEXT_HEIGHT = 15;
	public static final int TG_DROPZONE_MENU_TEXT_WIDTH = 44;
	public static final int TG_DROPZONE_MENU_ITEM_SIZE = 24;

	/**
	 * Passed to TextView.setTextSize(float), which the platform reads as scaled pixels.
	 */
	public static final int TG_DROPZONE_MENU_TEXT_SIZE_DP = 9;
	
	// Returns the menu width in dp
	public static int setDropmenu(Context context ,RelativeLayout relativeLayout, boolean isRight) {
		
		int width = 0;
		if (isRight) {
			width = setRight(context, relativeLayout);
		} else {
			width = setLeft(context, relativeLayout);
		}
		
		return width;
	}
	
	/**
	 * Anchors the account segment to the parent's left edge and chains the dashboard, fun-page and
	 * end segments to its right with RIGHT_OF. Each icon sits at its segment's top-right corner,
	 * and each label sits at its bottom-right corner.
	 */
	private static int setLeft(Context context ,RelativeLayout relativeLayout){
		
		logUtil.dev("setLeft").show();
		
		ImageView usercenterBG = new ImageView(context);
		usercenterBG.setBackgroundResource(R.drawable.tg_dropzone_menu_start_left);
		usercenterBG.setId(TG_DROPZONE_MENU_ID_USERCENTER);
		// The MATCH_PARENT values passed to the constructor are replaced at once by fixed pixel
		// sizes.
		RelativeLayout.LayoutParams usercenterRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		usercenterRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_START_SIZE);
		usercenterRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_HEIGHT_SIZE);
		usercenterRlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		usercenterRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.addView(usercenterBG, usercenterRlp);
		
		ImageButton usercenterImageView = new ImageButton(context);
		RelativeLayout.LayoutParams usercenterImageRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		usercenterImageRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		usercenterImageRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		// The icon shares the segment's top and right edges, then moves 4 dp down and 10 dp in
		// from the right through its margins.
		usercenterImageRlp.addRule(RelativeLayout.ALIGN_TOP, TG_DROPZONE_MENU_ID_USERCENTER);
		usercenterImageRlp.addRule(RelativeLayout.ALIGN_RIGHT, TG_DROPZONE_MENU_ID_USERCENTER);
		usercenterImageRlp.setMargins(0, TGHelper.dp2Px(4), TGHelper.dp2Px(TG_DROPZONE_MENU_ICON_MR), 0);
		relativeLayout.addView(usercenterImageView, usercenterImageRlp);
		
		TextView usercenterText = new TextView(context);
		usercenterText.setTextColor(context.getResources().getColor(R.color.font_brown));
		usercenterText.setGravity(Gravity.CENTER);
		usercenterText.setTextSize(TG_DROPZONE_MENU_TEXT_SIZE_DP);
		// A visitor account gets the bind action and icon. A visitor account that is already bound
		// gets login. Every other type opens the user center. In this variant only the icon button
		// receives a click listener.
		if (TGDropzoneView.getInstance().getFirstOneViewType() == TGDropzoneView.VIEW_TYPE_VISITORACCOUNT) {
			usercenterImageView.setOnClickListener(bindTGListener);
			usercenterText.setText(R.string.tg_dv_bind);
			usercenterImageView.setBackgroundResource(R.drawable.bind_tg);
		} else if (TGDropzoneView.getInstance().getFirstOneViewType() == TGDropzoneView.VIEW_TYPE_VISITORALREADYBINDACCOUNT) {
			usercenterImageView.setOnClickListener(loginListener);
			
			usercenterText.setText(R.string.tg_login_str);
			usercenterImageView.setBackgroundResource(R.drawable.tg_dropzone_menu_user);
		} else {
			usercenterImageView.setOnClickListener(usercenterListener);
			usercenterText.setText(R.string.tg_dropzone_user);
			usercenterImageView.setBackgroundResource(R.drawable.tg_dropzone_menu_user);
		}
		
		
		
		RelativeLayout.LayoutParams usercenterTextRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		usercenterTextRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_WIDTH);
		usercenterTextRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_HEIGHT);
		
		// The label is pinned to the segment's bottom-right corner and lifted 5 dp by its bottom
		// margin.
		usercenterTextRlp.addRule(RelativeLayout.ALIGN_BOTTOM, TG_DROPZONE_MENU_ID_USERCENTER);
		usercenterTextRlp.addRule(RelativeLayout.ALIGN_RIGHT, TG_DROPZONE_MENU_ID_USERCENTER);
		usercenterTextRlp.setMargins(0, 0, 0, TGHelper.dp2Px(5));
		relativeLayout.addView(usercenterText, usercenterTextRlp);
		


		logUtil.dev("usercenterBG id :"+usercenterBG.getId()).show();

		ImageView dashboardBG = new ImageView(context);
		dashboardBG.setBackgroundResource(R.drawable.tg_dropzone_menu_middle);
		dashboardBG.setId(TG_DROPZONE_MENU_ID_DASHBOARD);
		RelativeLayout.LayoutParams dashboardBGRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dashboardBGRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_MIDDLE_SIZE);
		dashboardBGRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_HEIGHT_SIZE);
		dashboardBGRlp.addRule(RelativeLayout.RIGHT_OF, TG_DROPZONE_MENU_ID_USERCENTER);
		dashboardBGRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.addView(dashboardBG, dashboardBGRlp);
		// The running width counts the account and dashboard segments: 90 + 44 = 134 dp.
		int width = TG_DROPZONE_MENU_START_SIZE + TG_DROPZONE_MENU_MIDDLE_SIZE;
		
		ImageButton dashboardImageButton = new ImageButton(context);
		dashboardImageButton.setBackgroundResource(R.drawable.tg_dropzone_menu_dashboard);
		dashboardImageButton.setOnClickListener(dashboardListener);
		RelativeLayout.LayoutParams dashboardImageRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dashboardImageRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		dashboardImageRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		dashboardImageRlp.addRule(RelativeLayout.ALIGN_TOP, TG_DROPZONE_MENU_ID_DASHBOARD);
		dashboardImageRlp.addRule(RelativeLayout.ALIGN_RIGHT, TG_DROPZONE_MENU_ID_DASHBOARD);
		dashboardImageRlp.setMargins(0, TGHelper.dp2Px(4), TGHelper.dp2Px(TG_DROPZONE_MENU_ICON_MR), 0);
		relativeLayout.addView(dashboardImageButton, dashboardImageRlp);
		
		TextView dashboardText = new TextView(context);
		dashboardText.setText(R.string.tg_dropzone_dashboard);
		dashboardText.setTextColor(context.getResources().getColor(R.color.font_brown));
		dashboardText.setGravity(Gravity.CENTER);
		dashboardText.setTextSize(TG_DROPZONE_MENU_TEXT_SIZE_DP);
		dashboardText.setOnClickListener(dashboardListener);
		RelativeLayout.LayoutParams dashboardTextRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dashboardTextRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_WIDTH);
		dashboardTextRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_HEIGHT);
		
		dashboardTextRlp.addRule(RelativeLayout.ALIGN_BOTTOM, TG_DROPZONE_MENU_ID_DASHBOARD);
		dashboardTextRlp.addRule(RelativeLayout.ALIGN_RIGHT, TG_DROPZONE_MENU_ID_DASHBOARD);
		dashboardTextRlp.setMargins(0, 0, 0, TGHelper.dp2Px(5));
		relativeLayout.addView(dashboardText, dashboardTextRlp);

		// When the dashboard flag is off, the width falls back to 90 and the three dashboard views
		// become GONE. RelativeLayout resolves a RIGHT_OF rule that points at a GONE view through
		// that view's own RIGHT_OF anchor, so the fun-page segment then sits directly beside the
		// account segment.
		if (!TGCache.getInstance().isDashboardFlag()) {
			width = TG_DROPZONE_MENU_START_SIZE;
			dashboardBG.setVisibility(View.GONE);
			dashboardImageButton.setVisibility(View.GONE);
			dashboardText.setVisibility(View.GONE);
		}
		

		logUtil.dev("dashboardBG id :"+dashboardBG.getId()).show();

		ImageView funpageBG = new ImageView(context);
		funpageBG.setBackgroundResource(R.drawable.tg_dropzone_menu_middle);
		funpageBG.setId(TG_DROPZONE_MENU_ID_FUNPAGE);
		RelativeLayout.LayoutParams funpageBGRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		funpageBGRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_MIDDLE_SIZE);
		funpageBGRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_HEIGHT_SIZE);
		funpageBGRlp.addRule(RelativeLayout.RIGHT_OF, TG_DROPZONE_MENU_ID_DASHBOARD);
		funpageBGRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.addView(funpageBG, funpageBGRlp);
		
		// The fun-page width is added first and taken back below if its flag is off. This keeps
		// the running total right whether or not the dashboard was hidden.
		width += TG_DROPZONE_MENU_MIDDLE_SIZE;
		
		ImageButton funpageImageButton = new ImageButton(context);
		funpageImageButton.setBackgroundResource(R.drawable.tg_dropzone_menu_funpage);
		funpageImageButton.setOnClickListener(funpageListener);
		RelativeLayout.LayoutParams funpageImageRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		funpageImageRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		funpageImageRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		funpageImageRlp.addRule(RelativeLayout.ALIGN_TOP, TG_DROPZONE_MENU_ID_FUNPAGE);
		funpageImageRlp.addRule(RelativeLayout.ALIGN_RIGHT, TG_DROPZONE_MENU_ID_FUNPAGE);
		funpageImageRlp.setMargins(0, TGHelper.dp2Px(4), TGHelper.dp2Px(TG_DROPZONE_MENU_ICON_MR), 0);
		relativeLayout.addView(funpageImageButton, funpageImageRlp);
		
		TextView funpageText = new TextView(context);
		funpageText.setText(R.string.tg_dropzone_funpage);
		funpageText.setTextColor(context.getResources().getColor(R.color.font_brown));
		funpageText.setGravity(Gravity.CENTER);
		funpageText.setTextSize(TG_DROPZONE_MENU_TEXT_SIZE_DP);
		funpageText.setOnClickListener(funpageListener);
		RelativeLayout.LayoutParams funpageTextRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		funpageTextRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_WIDTH);
		funpageTextRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_HEIGHT);
		
		funpageTextRlp.addRule(RelativeLayout.ALIGN_BOTTOM, TG_DROPZONE_MENU_ID_FUNPAGE);
		funpageTextRlp.addRule(RelativeLayout.ALIGN_RIGHT, TG_DROPZONE_MENU_ID_FUNPAGE);
		funpageTextRlp.setMargins(0, 0, 0, TGHelper.dp2Px(5));
		relativeLayout.addView(funpageText, funpageTextRlp);
		

		
		// With both flags on the menu measures 90 + 44 + 44 + 20 = 198 dp. With the dashboard off
		// it is 90 + 44 + 20 = 154 dp. With the fun page off it is 90 + 44 + 20 = 154 dp, and with
		// both off it is 90 + 20 = 110 dp.
		if (!TGCache.getInstance().isFunpageFlag()) {
			width -= TG_DROPZONE_MENU_MIDDLE_SIZE;
			funpageBG.setVisibility(View.GONE);
			funpageImageButton.setVisibility(View.GONE);
			funpageText.setVisibility(View.GONE);
		}
		
		logUtil.dev("funpageBG id :"+funpageBG.getId()).show();

		// The end cap has no id because nothing anchors to it. A GONE fun page is skipped through
		// its own RIGHT_OF chain in the same way as the dashboard.
		ImageView endBG = new ImageView(context);
		endBG.setBackgroundResource(R.drawable.tg_dropzone_menu_end_little_right);
		RelativeLayout.LayoutParams endBGRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		endBGRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_RIGHT_SIZE);
		endBGRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_HEIGHT_SIZE);
		endBGRlp.addRule(RelativeLayout.RIGHT_OF, TG_DROPZONE_MENU_ID_FUNPAGE);
		endBGRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.addView(endBG, endBGRlp);
		
		// The end cap is 20 dp wide (RIGHT_SIZE), and END_SIZE is not used.
		width += TG_DROPZONE_MENU_RIGHT_SIZE;
		
		return width;
	}
	
	/**
	 * Mirror of setLeft. The account segment anchors to the parent's right edge and the other
	 * segments chain leftwards with LEFT_OF. Icons and labels align to their segment's left edge,
	 * so each icon's 10 dp inset is a left margin.
	 */
	private static int setRight(Context context ,RelativeLayout relativeLayout){
		
		logUtil.dev("setRight").show();

		ImageView usercenterBG = new ImageView(context);
		usercenterBG.setBackgroundResource(R.drawable.tg_dropzone_menu_start_right);
		usercenterBG.setId(TG_DROPZONE_MENU_ID_USERCENTER);
		RelativeLayout.LayoutParams usercenterRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		usercenterRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_START_SIZE);
		usercenterRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_HEIGHT_SIZE);
		usercenterRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		usercenterRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.addView(usercenterBG, usercenterRlp);
		
		ImageButton usercenterImageView = new ImageButton(context);
		RelativeLayout.LayoutParams usercenterImageRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		usercenterImageRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		usercenterImageRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		usercenterImageRlp.addRule(RelativeLayout.ALIGN_TOP, TG_DROPZONE_MENU_ID_USERCENTER);
		usercenterImageRlp.addRule(RelativeLayout.ALIGN_LEFT, TG_DROPZONE_MENU_ID_USERCENTER);
		usercenterImageRlp.setMargins(TGHelper.dp2Px(TG_DROPZONE_MENU_ICON_MR), TGHelper.dp2Px(4), 0, 0);
		relativeLayout.addView(usercenterImageView, usercenterImageRlp);
		
		TextView usercenterText = new TextView(context);
		usercenterText.setTextColor(context.getResources().getColor(R.color.font_brown));
		usercenterText.setGravity(Gravity.CENTER);
		usercenterText.setTextSize(TG_DROPZONE_MENU_TEXT_SIZE_DP);
		// The label starts with the user-center action. The visitor branches replace it, and the
		// last branch keeps it, so label and icon trigger the same action in every case.
		usercenterText.setOnClickListener(usercenterListener);
		if (TGDropzoneView.getInstance().getFirstOneViewType() == TGDropzoneView.VIEW_TYPE_VISITORACCOUNT) {
			usercenterImageView.setOnClickListener(bindTGListener);
			usercenterText.setOnClickListener(bindTGListener);
			usercenterText.setText(R.string.tg_dv_bind);
			usercenterImageView.setBackgroundResource(R.drawable.bind_tg);
		} else if (TGDropzoneView.getInstance().getFirstOneViewType() == TGDropzoneView.VIEW_TYPE_VISITORALREADYBINDACCOUNT) {
			usercenterImageView.setOnClickListener(loginListener);
			usercenterText.setOnClickListener(loginListener);
			usercenterText.setText(R.string.tg_login_str);
			usercenterImageView.setBackgroundResource(R.drawable.tg_dropzone_menu_user);
		} else {
			usercenterImageView.setOnClickListener(usercenterListener);
			usercenterText.setText(R.string.tg_dropzone_user);
			usercenterImageView.setBackgroundResource(R.drawable.tg_dropzone_menu_user);
		}
		
		RelativeLayout.LayoutParams usercenterTextRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		usercenterTextRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_WIDTH);
		usercenterTextRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_HEIGHT);
		
		usercenterTextRlp.addRule(RelativeLayout.ALIGN_BOTTOM, TG_DROPZONE_MENU_ID_USERCENTER);
		usercenterTextRlp.addRule(RelativeLayout.ALIGN_LEFT, TG_DROPZONE_MENU_ID_USERCENTER);
		usercenterTextRlp.setMargins(0, 0, 0, TGHelper.dp2Px(5));
		relativeLayout.addView(usercenterText, usercenterTextRlp);

		logUtil.dev("usercenterBG id :"+usercenterBG.getId()).show();

		ImageView dashboardBG = new ImageView(context);
		dashboardBG.setBackgroundResource(R.drawable.tg_dropzone_menu_middle);
		dashboardBG.setId(TG_DROPZONE_MENU_ID_DASHBOARD);
		RelativeLayout.LayoutParams dashboardBGRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dashboardBGRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_MIDDLE_SIZE);
		dashboardBGRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_HEIGHT_SIZE);
		dashboardBGRlp.addRule(RelativeLayout.LEFT_OF, TG_DROPZONE_MENU_ID_USERCENTER);
		dashboardBGRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.addView(dashboardBG, dashboardBGRlp);
		// Same running total as the left build, 134 dp, with the dashboard counted.
		int width = TG_DROPZONE_MENU_START_SIZE + TG_DROPZONE_MENU_MIDDLE_SIZE;
		
		ImageButton dashboardImageButton = new ImageButton(context);
		dashboardImageButton.setBackgroundResource(R.drawable.tg_dropzone_menu_dashboard);
		dashboardImageButton.setOnClickListener(dashboardListener);
		RelativeLayout.LayoutParams dashboardImageRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dashboardImageRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		dashboardImageRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		dashboardImageRlp.addRule(RelativeLayout.ALIGN_TOP, TG_DROPZONE_MENU_ID_DASHBOARD);
		dashboardImageRlp.addRule(RelativeLayout.ALIGN_LEFT, TG_DROPZONE_MENU_ID_DASHBOARD);
		dashboardImageRlp.setMargins(TGHelper.dp2Px(TG_DROPZONE_MENU_ICON_MR), TGHelper.dp2Px(4), 0, 0);
		relativeLayout.addView(dashboardImageButton, dashboardImageRlp);
		
		TextView dashboardText = new TextView(context);
		dashboardText.setText(R.string.tg_dropzone_dashboard);
		dashboardText.setTextColor(context.getResources().getColor(R.color.font_brown));
		dashboardText.setGravity(Gravity.CENTER);
		dashboardText.setTextSize(TG_DROPZONE_MENU_TEXT_SIZE_DP);
		dashboardText.setOnClickListener(dashboardListener);
		RelativeLayout.LayoutParams dashboardTextRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dashboardTextRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_WIDTH);
		dashboardTextRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_HEIGHT);
		
		dashboardTextRlp.addRule(RelativeLayout.ALIGN_BOTTOM, TG_DROPZONE_MENU_ID_DASHBOARD);
		dashboardTextRlp.addRule(RelativeLayout.ALIGN_LEFT, TG_DROPZONE_MENU_ID_DASHBOARD);
		dashboardTextRlp.setMargins(0, 0, 0, TGHelper.dp2Px(5));
		relativeLayout.addView(dashboardText, dashboardTextRlp);
		
		

		// Reset to 90 dp. The fun-page segment's LEFT_OF rule then follows the hidden dashboard's
		// anchor to the account segment.
		if (!TGCache.getInstance().isDashboardFlag()) {
			width = TG_DROPZONE_MENU_START_SIZE;
			dashboardBG.setVisibility(View.GONE);
			dashboardImageButton.setVisibility(View.GONE);
			dashboardText.setVisibility(View.GONE);
		}
		

		logUtil.dev("dashboardBG id :"+dashboardBG.getId()).show();
		
		ImageView funpageBG = new ImageView(context);
		funpageBG.setBackgroundResource(R.drawable.tg_dropzone_menu_middle);
		funpageBG.setId(TG_DROPZONE_MENU_ID_FUNPAGE);
		RelativeLayout.LayoutParams funpageBGRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		funpageBGRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_MIDDLE_SIZE);
		funpageBGRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_HEIGHT_SIZE);
		funpageBGRlp.addRule(RelativeLayout.LEFT_OF, TG_DROPZONE_MENU_ID_DASHBOARD);
		funpageBGRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.addView(funpageBG, funpageBGRlp);
		// Added here and taken back below if the fun-page flag is off, giving the same four totals
		// as setLeft: 198, 154, 154 or 110 dp.
		width += TG_DROPZONE_MENU_MIDDLE_SIZE;
		
		ImageButton funpageImageButton = new ImageButton(context);
		funpageImageButton.setBackgroundResource(R.drawable.tg_dropzone_menu_funpage);
		funpageImageButton.setOnClickListener(funpageListener);
		RelativeLayout.LayoutParams funpageImageRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		funpageImageRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		funpageImageRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_ITEM_SIZE);
		funpageImageRlp.addRule(RelativeLayout.ALIGN_TOP, TG_DROPZONE_MENU_ID_FUNPAGE);
		funpageImageRlp.addRule(RelativeLayout.ALIGN_LEFT, TG_DROPZONE_MENU_ID_FUNPAGE);
		funpageImageRlp.setMargins(TGHelper.dp2Px(TG_DROPZONE_MENU_ICON_MR), TGHelper.dp2Px(4), 0, 0);
		relativeLayout.addView(funpageImageButton, funpageImageRlp);
		
		TextView funpageText = new TextView(context);
		funpageText.setText(R.string.tg_dropzone_funpage);
		funpageText.setTextColor(context.getResources().getColor(R.color.font_brown));
		funpageText.setGravity(Gravity.CENTER);
		funpageText.setTextSize(TG_DROPZONE_MENU_TEXT_SIZE_DP);
		funpageText.setOnClickListener(funpageListener);
		RelativeLayout.LayoutParams funpageTextRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		funpageTextRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_WIDTH);
		funpageTextRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_TEXT_HEIGHT);
		
		funpageTextRlp.addRule(RelativeLayout.ALIGN_BOTTOM, TG_DROPZONE_MENU_ID_FUNPAGE);
		funpageTextRlp.addRule(RelativeLayout.ALIGN_LEFT, TG_DROPZONE_MENU_ID_FUNPAGE);
		funpageTextRlp.setMargins(0, 0, 0, TGHelper.dp2Px(5));
		relativeLayout.addView(funpageText, funpageTextRlp);

		if (!TGCache.getInstance().isFunpageFlag()) {
			width -= TG_DROPZONE_MENU_MIDDLE_SIZE;
			funpageBG.setVisibility(View.GONE);
			funpageImageButton.setVisibility(View.GONE);
			funpageText.setVisibility(View.GONE);
		}
		
		logUtil.dev("funpageBG id :"+funpageBG.getId()).show();
		
		
		
		ImageView endBG = new ImageView(context);
		// This build uses the left-facing end-cap drawable, placed LEFT_OF the fun page, where
		// setLeft uses the right-facing one.
		endBG.setBackgroundResource(R.drawable.tg_dropzone_menu_end_little_left);
		RelativeLayout.LayoutParams endBGRlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		endBGRlp.width = TGHelper.dp2Px(TG_DROPZONE_MENU_RIGHT_SIZE);
		endBGRlp.height = TGHelper.dp2Px(TG_DROPZONE_MENU_HEIGHT_SIZE);
		endBGRlp.addRule(RelativeLayout.LEFT_OF, TG_DROPZONE_MENU_ID_FUNPAGE);
		endBGRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.addView(endBG, endBGRlp);
		width += TG_DROPZONE_MENU_RIGHT_SIZE;
		
		return width;
	}
	
	/**
	 * The listeners are static, so every menu built by this class shares them. Each one calls
	 * TGDropzoneView.onItemClick() first and then starts its own action.
	 */
	private static OnClickListener usercenterListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			logUtil.dev("usercenterListener onClick").show();
			
			TGDropzoneView.getInstance().onItemClick();

			// Called after onItemClick(), so the drop-zone view is notified before the user center
			// opens.
			TGSDK.getInstance().center();
		}
	};
	
	
	private static OnClickListener bindTGListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			logUtil.dev("bindTGListener onClick").show();
			
			TGDropzoneView.getInstance().onItemClick();
			TGSDK.getInstance().bindTG();
		}
	};
	
	private static OnClickListener loginListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			logUtil.dev("loginListener onClick").show();
			
			TGDropzoneView.getInstance().onItemClick();
			TGSDK.getInstance().toLogin();
		}
	};

	private static OnClickListener dashboardListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			logUtil.dev("dashboardListener onClick").show();

			TGDropzoneView.getInstance().onItemClick();

			// The dashboard screen opens only when the cached URL is non-null and not blank after
			// trimming. Otherwise the click only notifies the drop-zone view.
			if (TGCache.getInstance().getDashboardUrl() != null
					&& !"".equals(TGCache.getInstance().getDashboardUrl().trim())) {
			    TGActivityTransform.transformActivity(TGDashboardActivity.class);
			}
		}
	};

	private static OnClickListener funpageListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			logUtil.dev("funpageListener onClick").show();

			TGDropzoneView.getInstance().onItemClick();
			// The cached fun-page value is handed to openURL as is, with no check here.
			TGActivityTransform.openURL(TGCache.getInstance().getFacebookFunPage());
		}
	};
}
