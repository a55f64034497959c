/*
 * A host activity for the SDK: it lays out a column of buttons, hands the SDK its result listeners
 * and merchant id in onCreate, and forwards lifecycle calls and activity results to the SDK. Each
 * button runs one SDK call on click through the button helper. Every listener callback goes
 * through print, which appends to the static events list in the order callbacks arrive and echoes
 * each one to standard output. ExampleLauncher and GameTest poll that list by prefix to see what
 * the SDK did.
 */
package com.ixsatix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.reward.RewardItem;
import com.ixsatix.olsdk.v3.api.result.ITGAccountResult;
import com.ixsatix.olsdk.v3.api.result.ITGAdBannerResult;
import com.ixsatix.olsdk.v3.api.result.ITGAdPageResult;
import com.ixsatix.olsdk.v3.api.result.ITGAdVideoResult;
import com.ixsatix.olsdk.v3.api.result.ITGInviteResult;
import com.ixsatix.olsdk.v3.api.result.ITGViewResult;
import com.ixsatix.singlesdk.ads.TGAds;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.api.result.ITGInitResult;
import com.ixsatix.singlesdk.api.result.ITGPaymentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * An example game: it does the host's part for the SDK and prints what the SDK hands it.
 */
public class ExampleGameActivity extends Activity {

	public static final String MERCHANT_ID = "10001";

	/** What the SDK handed the game, in order. */
	public static final List<String> events = new ArrayList<String>();

	/**
	 * Appends first, then echoes, so the list keeps arrival order; a failed login, for example,
	 * leaves "loginFail" in events and prints "game got: loginFail".
	 */
	public static void print(String event) {
		events.add(event);
		System.out.println("game got: " + event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout root = new RelativeLayout(this);
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.VERTICAL);
		// -2 is LayoutParams.WRAP_CONTENT for both sides, so the button column takes only its own
		// size and CENTER_IN_PARENT places it in the middle of the screen.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(buttons, lp);
		setContentView(root);

		// The three listeners are handed over before init is started; the callback fields are
		// already set here because field initialisers run before onCreate.
		TGSDK sdk = TGSDK.getInstance();
		sdk.login(accountResult);
		sdk.setTGViewResult(viewResult);
		sdk.setTGInviteResult(inviteResult);
		sdk.init(this, MERCHANT_ID, initResult);

		// Buttons stack top to bottom in call order; each Runnable fetches the SDK instance again
		// on click rather than keeping the local sdk.
		button(buttons, "Login", new Runnable() { public void run() { TGSDK.getInstance().toLogin(); } });
		button(buttons, "User center", new Runnable() { public void run() { TGSDK.getInstance().center(); } });
		button(buttons, "Bind account", new Runnable() { public void run() { TGSDK.getInstance().bindTG(); } });
		// The product id, name, price and currency match the gems100 product that
		// ExampleLauncher.serve puts on the server.
		button(buttons, "Buy gems", new Runnable() { public void run() {
			TGSDK.getInstance().payment("gems100", 1, 0.99f, "100 gems", "order-note", "USD", paymentResult); } });
		// Both banner buttons share bannerResult, so events from either one carry the same
		// "banner" prefix.
		button(buttons, "Banner top", new Runnable() { public void run() {
			TGSDK.getInstance().showBannerAds(TGAds.TGAdsType.AdMob, TGAds.TGAdsGravity.TOP, bannerResult); } });
		button(buttons, "Banner bottom", new Runnable() { public void run() {
			TGSDK.getInstance().showBannerAds(TGAds.TGAdsType.AdMob, TGAds.TGAdsGravity.BOTTOM, bannerResult); } });
		button(buttons, "Hide banner", new Runnable() { public void run() { TGSDK.getInstance().hideBannerAds(TGAds.TGAdsType.AdMob); } });
		button(buttons, "Page ad", new Runnable() { public void run() { TGSDK.getInstance().showPageAds(TGAds.TGAdsType.AdMob, pageResult); } });
		button(buttons, "Video ad", new Runnable() { public void run() { TGSDK.getInstance().showVideoAds(TGAds.TGAdsType.AdMob, videoResult); } });
		button(buttons, "Logout", new Runnable() { public void run() { TGSDK.getInstance().logout(); } });
	}

	/**
	 * action is final because the anonymous click listener captures it; each button gets its own
	 * Runnable.
	 */
	private void button(LinearLayout buttons, String text, final Runnable action) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action.run();
			}
		});
		buttons.addView(b);
	}

	@Override
	protected void onResume() {
		// The SDK hears of resume after the activity has resumed, and of pause and destroy before
		// the activity does.
		super.onResume();
		TGSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		TGSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		TGSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of screens started from this activity reach the SDK after the default handling.
		TGSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each listener only records the callback name and its arguments joined by spaces;
	 * waitForEvent matches on the leading name, so "initSuccess u1 t1" matches "initSuccess".
	 */
	final ITGInitResult initResult = new ITGInitResult() {
		public void initSuccess(String userId, String token) { print("initSuccess " + userId + " " + token); }
		public void initFail() { print("initFail"); }
	};

	final ITGAccountResult accountResult = new ITGAccountResult() {
		public void loginSuccess(String userId, String token) { print("loginSuccess " + userId + " " + token); }
		public void loginFail() { print("loginFail"); }
	};

	final ITGViewResult viewResult = new ITGViewResult() {
		public void onViewOpen(TGSDK.TGViewType viewType) { print("onViewOpen " + viewType); }
		public void onViewClose(TGSDK.TGViewType viewType) { print("onViewClose " + viewType); }
	};

	final ITGInviteResult inviteResult = new ITGInviteResult() {
		public void getGift(String giftId) { print("getGift " + giftId); }
	};

	final ITGPaymentResult paymentResult = new ITGPaymentResult() {
		public void paymentSuccess(String orderId, String extInfo) { print("paymentSuccess " + orderId + " " + extInfo); }
		public void paymentFail() { print("paymentFail"); }
	};

	final ITGAdBannerResult bannerResult = new ITGAdBannerResult() {
		public void onAdLoaded() { print("banner onAdLoaded"); }
		// Error codes are appended as decimal text, for example "banner onAdFailedToLoad 3".
		public void onAdFailedToLoad(int errorCode) { print("banner onAdFailedToLoad " + errorCode); }
		public void onAdOpened() { print("banner onAdOpened"); }
		public void onAdLeftApplication() { print("banner onAdLeftApplication"); }
		public void onAdClosed() { print("banner onAdClosed"); }
	};

	final ITGAdPageResult pageResult = new ITGAdPageResult() {
		public void onAdLoaded() { print("page onAdLoaded"); }
		public void onAdFailedToLoad(int errorCode) { print("page onAdFailedToLoad " + errorCode); }
		public void onAdOpened() { print("page onAdOpened"); }
		public void onAdLeftApplication() { print("page onAdLeftApplication"); }
		public void onAdClosed() { print("page onAdClosed"); }
	};

	final ITGAdVideoResult videoResult = new ITGAdVideoResult() {
		public void onRewardedVideoAdLoaded() { print("video onRewardedVideoAdLoaded"); }
		public void onRewardedVideoAdOpened() { print("video onRewardedVideoAdOpened"); }
		public void onRewardedVideoStarted() { print("video onRewardedVideoStarted"); }
		public void onRewardedVideoAdClosed() { print("video onRewardedVideoAdClosed"); }
		// The reward item is not printed; only the event name is recorded.
		public void onRewarded(RewardItem reward) { print("video onRewarded"); }
		public void onRewardedVideoAdLeftApplication() { print("video onRewardedVideoAdLeftApplication"); }
		public void onRewardedVideoAdFailedToLoad(int errorCode) { print("video onRewardedVideoAdFailedToLoad " + errorCode); }
	};
}
