/*
 * A single shared instance is the host game's entry point for starting the SDK, logging in,
 * showing ads and starting purchases. init or reInit sends an asynchronous getAppDetails command;
 * on success the static handler gets code 2 (payment, image loader and dashboard setup) and then
 * code 3 (login). Login picks a stored-account login or a guest login, and their listeners post
 * codes that end in one of three onLoginSuccess variants. Those variants show the dropzone view,
 * notify the callbacks and replay any purchase that payment deferred. State is shared through this
 * instance, the static isLogin flag, isInit and the TGCache flags that block a second login or
 * payment while one is running.
 */
package com.ixsatix.singlesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.api.result.ITGAccountResult;
import com.ixsatix.olsdk.v3.api.result.ITGAdBannerResult;
import com.ixsatix.olsdk.v3.api.result.ITGAdPageResult;
import com.ixsatix.olsdk.v3.api.result.ITGAdVideoResult;
import com.ixsatix.olsdk.v3.api.result.ITGInviteResult;
import com.ixsatix.olsdk.v3.api.result.ITGViewResult;
import com.ixsatix.olsdk.v3.ui.BindTGameActivity;
import com.ixsatix.olsdk.v3.ui.TGCenterActivity;
import com.ixsatix.olsdk.v3.ui.TGDashboardActivity;
import com.ixsatix.olsdk.v3.ui.TGDialog;
import com.ixsatix.olsdk.v3.ui.TGDropzoneView;
import com.ixsatix.olsdk.v3.ui.TGImageAdsView;
import com.ixsatix.olsdk.v3.ui.TGLoginActivity;
import com.ixsatix.olsdk.v3.ui.TGPaymentActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixsatix.singlesdk.ads.TGAds;
import com.ixsatix.singlesdk.api.result.ITGInitResult;
import com.ixsatix.singlesdk.api.result.ITGPaymentResult;
import com.ixsatix.singlesdk.dataobjects.ProductInfo;
import com.ixsatix.singlesdk.payment.PaymentObjectByReinit;
import com.ixsatix.singlesdk.payment.TGPayment;
import com.ixsatix.singlesdk.payment.TGPaymentFortumoPay;
import com.ixsatix.singlesdk.payment.TGPaymentIAB;
import com.ixsatix.singlesdk.ui.TGActivityTransform;
import com.ixsatix.singlesdk.util.ContextConfigure;
import com.ixsatix.singlesdk.util.TGAndroidCoreUtil;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGErrorUtil;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGSecurityUtil;
import com.ixsatix.singlesdk.util.TGSharedPreferencesUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built once when the class loads; getInstance returns that object, and the handler and listeners
 * reach all state through it.
 */
public class TGSDK {
	
	/**
	 * 将使用SDK的Activity传入后保存。<br>此Activity是在初始化时传入的当前应用的Activity。<br>
	 */
	private Activity _act;
	
	/**
	 * 将使用SDK的Context传入后保存。<br>此Context是在初始化时传入的当前应用的Context。<br>
	 */
	private Context _con;
	
	/**
	 * 保存Android 市场中 TGSDK 用户中心窗口，显示的用户ID
	 */
	private String _tgUserId;
	/**
	 * 保存Android 市场中 TGSDK 用户中心窗口，显示的用户名称
	 */
	private String _tgUserName;
	/**
	 * 保存Android 市场中 TGSDK 用户中心窗口，Token
	 */
	private String _tgUserToken;
	/**
	 * 保存需要付费的支付信息
	 */
	private JSONObject _payLoad;

	/**
	 * 保存Android 市场中 TGSDK 初始化时的接入账户名称
	 */
	private String _hostName;
	/**
	 * 保存Android 市场中 TGSDK 初始化时的接入账户Id
	 */
	private String _appId;
	
	/**
	 * 保存Android 账户状态回调对象
	 */
	private ITGAccountResult _tgAccountResult;
	/**
	 * 保存Android 视图回调对象
	 */
	private ITGViewResult _tgViewResult;
	/**
	 *  Android 支付回调对象
	 */
	private ITGPaymentResult _tgPaymentResult;

	/**
	 * Returns the invite callback stored by setTGInviteResult, or null if none was set.
	 */
	public ITGInviteResult getTGInviteResult() {
		return _tgInviteResult;
	}

	/**
	 * 保存 Android 应用邀请 回调对象
	 */
	private ITGInviteResult _tgInviteResult;
	/**
	 * Receives initSuccess from each onLoginSuccess variant and initFail from handler code 96.
	 */
	private ITGInitResult iTGInitResult;

	/**
	 * 是否是测试模式
     */
	public boolean isTest() {
		return isTest;
	}

	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}

	/**
	 * Read only by initImageLoader, where true turns on the image loader's debug logs.
	 */
	private boolean isTest;

	
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static TGSDK instance = new TGSDK();

	/**
	 * Static, unlike the other flags. The onLoginSuccess variants set it true and logout sets it
	 * false. Together with isInit it decides whether init, reInit and payment do the full
	 * start-up.
	 */
	private static boolean isLogin;
	/**
	 * Parsed as an integer by choosePay. It starts at the release status, and nothing in this
	 * class changes it.
	 */
	private String _appStatus=String.valueOf(ContextConfigure.TG_APP_STATUS_RELEASE);
	/**
	 * Set true before the asynchronous getAppDetails result arrives. It is reset to false on
	 * failure or logout, and onActivityResult forwards nothing while it is false.
	 */
	private boolean isInit=false;
	public long testToken=0L;
	
	public static TGSDK getInstance(){
		return instance;
	}
	private static final TGLogUtil logUtil = new TGLogUtil(TGSDK.class);
	public static void main(String[] args) {
		
		
	}
	public TGSDK() {
		
	}
	
	
	/**
	 * Purchase saved when payment is called before start-up and login finish. Each onLoginSuccess
	 * variant replays it; a payment that passes the start-up check clears it, and so does logout.
	 */
	private PaymentObjectByReinit paymentObjectByReinit;
	/**
	 * Built without a Looper, so it runs on the looper of the thread that first loads TGSDK. Every
	 * step queued here runs on that one thread, in the order posted.
	 */
	public static Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 2 follows a successful getAppDetails. The image loader must be configured here,
			// before initDashboard's result leads to initAdsImg calling ImageLoader.
			case 2:
				TGPayment.getInstance().init();

				/*** 添加初始化本地缓存图片相关操作 ***/
				TGSDK.getInstance().initImageLoader(TGSDK.getInstance().getCon().getApplicationContext());
				TGSDK.getInstance().initDashboard();

				break;
			// Code 3 is posted right after 2 in the same callback, so login runs only once payment
			// and dashboard setup have been started.
			case 3:
				TGSDK.getInstance().login();

				break;
			// Code 9 starts a guest login; code 99 logs in with the temp user that login() cached
			// from needLogin.
			case 9:
				TGSDK.getInstance().autoGuestLogin();

				break;
			case 99:
				TGSDK.getInstance().autoLogin(TGCache.getInstance().getTempUser());
				break;
			// Codes 5, 10 and 6 select the success variant for a TGame account, a guest already
			// bound, and a plain guest.
			case 5:
				TGSDK.getInstance().onLoginSuccess2000();
				break;
			case 10:
				TGSDK.getInstance().onLoginSuccess3000();
				break;
			case 6:
				TGSDK.getInstance().onLoginSuccess1000();
				break;
			// Code 98 logs in with the cached username and password, hashing the password with MD5
			// first.
			case 98:
				TGSDK.getInstance().autoTGameLoginByRegiste(TGCache.getInstance().getTempUsername(),TGCache.getInstance().getTempPassword());
				break;
			case 7:
				// Clears the in-progress login guard so a later login() is not skipped, then
				// reports loginFail.
				TGCache.getInstance().setAPIDoLogin(false);
				if(TGSDK.getInstance().getTGAccountResult()!=null){
					TGSDK.getInstance().getTGAccountResult().loginFail();
				}
				break;
			case 8:
				// Code 8 means dashboard data arrived; code 97 opens the payment screen; code 96
				// reports initFail.
				TGSDK.getInstance().afterGetAdDashboard();
				break;
			case 97:
				TGActivityTransform.transformActivity(TGPaymentActivity.class);
				break;
			case 96:
				if(TGSDK.getInstance().getiTGInitResult()!=null){
					TGSDK.getInstance().getiTGInitResult().initFail();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	
	
	/**
	 * Starts the ad image downloads before any dashboard is shown, so images can load while the
	 * dashboard is open.
	 */
	private void afterGetAdDashboard() {
		initAdsImg();
		beforeLogin();
	}
	
	
	/**
	 * Opens the dashboard only when the preference allows it, the cache flag is set and the URL is
	 * not blank. It then records the showing through flagDashboard and returns whether the
	 * activity was started.
	 */
	private boolean dashboard() {
		boolean isDash=false;
		
		logUtil.dev("dashboard").show();
		if(TGSharedPreferencesUtil.isShowDashboard()){
			if(TGCache.getInstance().isDashboardFlag()){
				logUtil.dev("dashboard show").show();
				if(TGCache.getInstance().getDashboardUrl()!=null&&!"".equals(TGCache.getInstance().getDashboardUrl().trim())){
					logUtil.dev("dashboard show dashboard").show();
					TGCache.getInstance().setAPIDoDashboard(true);
					isDash=true;
					TGActivityTransform.transformActivity(TGDashboardActivity.class);
					logUtil.dev("dashboard flag dashboard").show();
					TGSharedPreferencesUtil.flagDashboard();
					
					
				}
			}
		}
		
		return isDash;
	}
	
	
	/**
	 * Shows image ads only under the same four gates the image-load callback in initAdsImg checks,
	 * then records the showing.
	 */
	private boolean ads(){
		boolean isAds=false;
		
		logUtil.dev("adsAndDashboard").show();
		if(TGSharedPreferencesUtil.isShowAds()){
			if(TGCache.getInstance().isDashboardFlag()){
				if(TGCache.getInstance().isAdsLoaded()){
					if(TGCache.getInstance().getAdsJArr()!=null&&TGCache.getInstance().getAdsJArr().length()>0){
						isAds=true;
						TGImageAdsView.getInstance().showAds();
						TGSharedPreferencesUtil.flagAds();
					}
				}
			}
		}
		
		return isAds;
	}
	
	
	private void initAdsImg() {
		logUtil.dev("initAdsImg").show();

		// Uses the application context's window manager, so the size reflects the display rather
		// than any one view.
		WindowManager wm = (WindowManager) TGSDK.getInstance().getCon().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Point outSize = new Point();
		int adsW=0;
		int adsH=0;
		int orient = 0;
		wm.getDefaultDisplay().getSize(outSize);

		logUtil.dev("displaySize : "+ outSize.x + "," + outSize.y).show();
		// A display wider than tall counts as landscape; a square display counts as portrait.
		if (outSize.x > outSize.y) {
			orient = 1; // 横屏
		} else {
			orient = 0; // 竖屏
		}

		if (TGCache.getInstance().getAdsJArr() != null && TGCache.getInstance().getAdsJArr().length() > 0) {
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).build();

			// Example: on a 1080x1920 display, adsW = 1080 - 30 = 1050 and adsH = (int)(1050 *
			// 1.3333334f) = 1400. In landscape the target size is swapped to 1400x1050.
			int shortEdge = 30;
			adsW = Math.min(outSize.x,outSize.y) - shortEdge;
			adsH = (int) (adsW * 1.3333333333333333333333333f);

			logUtil.dev("getAdsJArr:" + TGCache.getInstance().getAdsJArr().toString()).show();

			// Each URL is first marked false in the status map under its MD5, and the load
			// callback flips it to true. The map therefore shows which images are still pending.
			for (int i = 0; i < TGCache.getInstance().getAdsJArr().length(); i++) {
				JSONObject o = TGCache.getInstance().getAdsJArr().optJSONObject(i);
				if (o != null) {
					logUtil.dev("adsJobj:" + o.toString()).show();
					ImageSize targetSize = null;
					if (orient == 0) {
						// 竖屏
						targetSize = new ImageSize(adsW, adsH); // result Bitmap will be fit to this size
					} else {
						targetSize = new ImageSize(adsH, adsW); // result Bitmap will be fit to this size
					}
					// optString returns an empty string when the key is absent, so a missing URL
					// is still passed to the loader and recorded in the map.
					String imgUrl = "";
					if (orient != 0) { // 横屏取横屏图片
						logUtil.dev(	" hengping ").show();
						imgUrl = o.optString("across_url");
					} else { // 竖屏取竖屏图片
						logUtil.dev(" shuping ").show();
						imgUrl = o.optString("vertical_url");
					}
					logUtil.dev("Ads Img url : "+ TGSecurityUtil.md5Encode(imgUrl)).show();
					TGCache.getInstance().getAdsStatusMap().put(TGSecurityUtil.md5Encode(imgUrl), false);
					// Loads asynchronously. The completion handler switches to _act's UI thread
					// before touching the map or views, so _act must still be set when images
					// finish.
					ImageLoader.getInstance().loadImage(imgUrl,targetSize, defaultOptions,new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
									logUtil.dev("onLoadingComplete Img url : " + imageUri).show();
									_act.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											// The gates are checked again for each image, so
											// showAds can run once for every image that finishes
											// while they still pass.
											TGCache.getInstance().getAdsStatusMap().put(TGSecurityUtil.md5Encode(imageUri), true);
											if(TGSharedPreferencesUtil.isShowAds()){
												
												if(TGCache.getInstance().isDashboardFlag()){
													if(TGCache.getInstance().isAdsLoaded()){
														if(TGCache.getInstance().getAdsJArr()!=null&&TGCache.getInstance().getAdsJArr().length()>0){
															TGImageAdsView.getInstance().showAds();
															TGSharedPreferencesUtil.flagAds();
														}
													}
												}
											}
											
										}
									});
								}

								@Override
								public void onLoadingStarted(String imageUri, View view) {
									logUtil.dev("onLoadingStarted Img url : "+ imageUri).show();
								}
							});
				}
			}
		}
	}

	/**
	 * The two statuses that pay open the payment screen through code 97. The two that do not pay
	 * only clear the payment guard, so the purchase ends with no result callback. A status that is
	 * not a number makes parseInt throw NumberFormatException.
	 */
	private void choosePay() {
		logUtil.dev("_appStatus : ").append(this.getAppStatus()).show();
		switch (Integer.parseInt(this.getAppStatus())) {
		case ContextConfigure.TG_APP_STATUS_TEST:
			
			mHandler.sendEmptyMessage(97);
			
			break;
		case ContextConfigure.TG_APP_STATUS_AUDIT:
			TGCache.getInstance().setAPIDoPayment(false);

			break;
		case ContextConfigure.TG_APP_STATUS_RELEASE:
			
			mHandler.sendEmptyMessage(97);
			
			break;
		case ContextConfigure.TG_APP_STATUS_DOWN:

			TGCache.getInstance().setAPIDoPayment(false);

			
			break;

		default:
			break;
		}
	}

	/**
	 * This method init TGSDK
	 */
	@SuppressWarnings("static-access")
	public void init(Activity act,String merchantId,ITGInitResult iTGInitResult){
		logUtil.error(" Tiger-Game Single SDK Android version:1.0.5.18719").show();
		logUtil.dev(TGAndroidCoreUtil.getSysLanCou()).show();

		// The context and activity are stored even when start-up is skipped, so later screens use
		// the most recently passed activity.
		this.setCon(act);
		this.setAct(act);
		this.setAppId(merchantId);
		this.setiTGInitResult(iTGInitResult);
		// Start-up is skipped only when already initialized and logged in. In that case the new
		// init callback is stored but receives no call from this method.
		if(!isInit||!isLogin){

			TGAds.getInstance().init();

			// Set before the command returns; the Failed branch resets it so a later init or
			// reInit can try again.
			isInit=true;
			initPayment(new Command.OnCommandResultListener() {
				
				@Override
				public void onCommandResult(CommandResult result) {
					switch (result.getResultType()) {
					case Success:
						//异步
						mHandler.sendEmptyMessage(2);
						mHandler.sendEmptyMessage(3);
						break;
					case Failed:
						isInit=false;
						mHandler.sendEmptyMessage(96);
						break;
					}
				}
			});
		}
	
	}
	
	
	
	/**
	 * Returns at once when already logged in or while a login is running. The guard set below is
	 * cleared by the success variants, handler code 7, or a needLogin failure.
	 */
	private void login() {
		logUtil.info("login").show();
		if(isLogin||TGCache.getInstance().isAPIDoLogin()){
			return ;
		}
			
			
		TGCache.getInstance().setAPIDoLogin(true);
		Command needLoginCmd = new Command("ITGAccountModule", "needLogin");

		// Runs synchronously on the handler's thread. A result code of "1" means an account is
		// stored and is cached for code 99; any other code falls back to guest login.
		CommandResult cmdResult = CommandCenter.getInstance().executeCommandSync(needLoginCmd);

		switch (cmdResult.getResultType()) {
		case Success:
			JSONObject loginInfoJson =(JSONObject) cmdResult.getReturnObject();
			String code=TGStringUtil.getStrFromJsonObjByKey("code", loginInfoJson);
			if("1".equals(code)){
				TGCache.getInstance().setTempUser(loginInfoJson);
				mHandler.sendEmptyMessage(99);
			}else{
				mHandler.sendEmptyMessage(9);
			}
			break;
		case Failed: 
			TGCache.getInstance().setAPIDoLogin(false);
			mHandler.sendEmptyMessage(96);
			break;
		}
	}
	
	
	/**
	 * The dashboard fetch is asynchronous. Only success posts code 8; on failure neither the ad
	 * images nor the dashboard are set up.
	 */
	private void initDashboard() {
		logUtil.dev("initDashboard").show();
		Command getAdsDashboardCmd = new Command("ITGDashboardModule","getAdsDashboard");
		
		getAdsDashboardCmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
			
			@Override
			public void onCommandResult(CommandResult result) {
				
				logUtil.dev("ResultType").append(result.getResultType().toString()).show();
				JSONObject obj=(JSONObject) result.getReturnObject();

				switch (result.getResultType()) {
				case Success:
					
					logUtil.dev("Result Obj : ").append(obj.toString()).show();
				
			        mHandler.sendEmptyMessage(8);
					break;
				case Failed:
					
					break;

				default:
					break;
				}
			}
		});
		CommandCenter.getInstance().sendCommandAsync(getAdsDashboardCmd);
	}
	
	/**
	 * The listener is optional: with null the command is still sent, but nobody hears its result.
	 */
	private void initPayment(Command.OnCommandResultListener getAppDetailsListener) {
		logUtil.dev("initPayment").show();
		Command getAppDetailsCmd = new Command("ITGPaymentModule",
				"getAppDetails");
		if(null!=getAppDetailsListener){
			getAppDetailsCmd.addOnCommandResultListener(getAppDetailsListener);
		}
		CommandCenter.getInstance().sendCommandAsync(getAppDetailsCmd);
	}
	/**
	 * Used for a TGame account login. isLogin is set first so that the replayed payment at the end
	 * passes its start-up check instead of calling reInit again.
	 */
	protected void onLoginSuccess2000() {
		isLogin=true;
		try {
			// A JSON failure while saving the account is only printed, and the login continues.
			TGSharedPreferencesUtil.addAccount();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TGDropzoneView.getInstance().setFirstOneViewType(TGDropzoneView.VIEW_TYPE_TGAMEACCOUNT);
		TGDropzoneView.getInstance().init();
		TGDropzoneView.getInstance().showDropzone();
		TGCache.getInstance().setAPIDoLogin(false);
		if(TGSDK.getInstance().getTGAccountResult()!=null){
			TGSDK.getInstance().getTGAccountResult().loginSuccess(TGSDK.getInstance().getTGUserId(),TGSDK.getInstance().getTGUserToken());
		}
		if(TGSDK.getInstance().getiTGInitResult()!=null){
			TGSDK.getInstance().getiTGInitResult().initSuccess(TGSDK.getInstance().getTGUserId(),TGSDK.getInstance().getTGUserToken());
		}
		// A one-shot flag, cleared before the dialog shows, so the bind-success email message
		// appears once.
		if(TGCache.getInstance().isSetEmailWhenBinding()){
			TGCache.getInstance().setSetEmailWhenBinding(false);
			new TGDialog(TGSDK.getInstance()._con,TGSDK.getInstance()._con.getString(TGErrorUtil.BIND_SUCCESS_EMAIL), TGDialog.TGDialogType.CONFIRM_OK, null).show();
		}
		
		// The replay passes the saved fields back through payment, which now clears
		// paymentObjectByReinit and builds the payload.
		if(paymentObjectByReinit!=null){
			payment(paymentObjectByReinit.getProductId(), paymentObjectByReinit.getBuyNum(), paymentObjectByReinit.getRealPrice(), paymentObjectByReinit.getProductName(), paymentObjectByReinit.getExtInfo(), paymentObjectByReinit.getCurrency(), getTGPaymentResult());
		}
	}
	
	/**
	 * Same steps as onLoginSuccess2000 but for a plain guest: it picks the visitor dropzone view
	 * and shows no bind dialog.
	 */
	protected void onLoginSuccess1000() {
		isLogin=true;
		try {
			TGSharedPreferencesUtil.addAccount();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TGDropzoneView.getInstance().setFirstOneViewType(TGDropzoneView.VIEW_TYPE_VISITORACCOUNT);
		TGDropzoneView.getInstance().init();
		TGDropzoneView.getInstance().showDropzone();
		TGCache.getInstance().setAPIDoLogin(false);
		if(TGSDK.getInstance().getTGAccountResult()!=null){
			TGSDK.getInstance().getTGAccountResult().loginSuccess(TGSDK.getInstance().getTGUserId(),TGSDK.getInstance().getTGUserToken());
		}
		if(TGSDK.getInstance().getiTGInitResult()!=null){
			TGSDK.getInstance().getiTGInitResult().initSuccess(TGSDK.getInstance().getTGUserId(),TGSDK.getInstance().getTGUserToken());
		}
		if(paymentObjectByReinit!=null){
			payment(paymentObjectByReinit.getProductId(), paymentObjectByReinit.getBuyNum(), paymentObjectByReinit.getRealPrice(), paymentObjectByReinit.getProductName(), paymentObjectByReinit.getExtInfo(), paymentObjectByReinit.getCurrency(), getTGPaymentResult());
		}
	}
	
	/**
	 * Same steps as onLoginSuccess1000, but it picks the dropzone view for a guest that is already
	 * bound.
	 */
	protected void onLoginSuccess3000() {
		isLogin=true;
		try {
			TGSharedPreferencesUtil.addAccount();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TGDropzoneView.getInstance().setFirstOneViewType(TGDropzoneView.VIEW_TYPE_VISITORALREADYBINDACCOUNT);
		TGDropzoneView.getInstance().init();
		TGDropzoneView.getInstance().showDropzone();
		TGCache.getInstance().setAPIDoLogin(false);
		if(TGSDK.getInstance().getTGAccountResult()!=null){
			TGSDK.getInstance().getTGAccountResult().loginSuccess(TGSDK.getInstance().getTGUserId(),TGSDK.getInstance().getTGUserToken());
		}
		if(TGSDK.getInstance().getiTGInitResult()!=null){
			TGSDK.getInstance().getiTGInitResult().initSuccess(TGSDK.getInstance().getTGUserId(),TGSDK.getInstance().getTGUserToken());
		}
		if(paymentObjectByReinit!=null){
			payment(paymentObjectByReinit.getProductId(), paymentObjectByReinit.getBuyNum(), paymentObjectByReinit.getRealPrice(), paymentObjectByReinit.getProductName(), paymentObjectByReinit.getExtInfo(), paymentObjectByReinit.getCurrency(), getTGPaymentResult());
		}
	}

	/**
	 * The result goes to guestLoginListener, which posts code 10, 6, or 7 and 96.
	 */
	private void autoGuestLogin() {
		logUtil.info("autoGuestLogin").show();
		Command _iGuestLoginCmd = new Command("ITGAccountModule", "loginByGuest");
		_iGuestLoginCmd.addOnCommandResultListener(guestLoginListener);
		
		CommandCenter.getInstance().sendCommandAsync(_iGuestLoginCmd);
	}
	
	/**
	 * Reads the lowercase "platformtype" key. For the Facebook type, or any type that matches none
	 * of the branches, no login command is sent and no handler code is posted.
	 */
	private void autoLogin(JSONObject loginInfoJson) {
		logUtil.info("needlogin").show();
		String platformType = TGStringUtil.getStrFromJsonObjByKey("platformtype",loginInfoJson);
		
		// 系统已经自动注册并登录了户
		if (platformType.equals(ContextConfigure.TGLoginType.TGAME.getType())) {
			String userName = TGStringUtil.getStrFromJsonObjByKey("username",loginInfoJson);
			String password = TGStringUtil.getStrFromJsonObjByKey("password",loginInfoJson);
			autoTGameLogin(userName, password);
		} else if (platformType.equals(ContextConfigure.TGLoginType.GUEST.getType())) {
			autoGuestLogin();
		} else if(platformType.equals(ContextConfigure.TGLoginType.FACEBOOK.getType())){
		}
		// Cleared after dispatch; the login command already holds the values it needs.
		TGCache.getInstance().setTempUser(null);
	}
	/**
	 * On failure, code 7 is queued before 96, so the account callback gets loginFail before the
	 * init callback gets initFail.
	 */
	Command.OnCommandResultListener tgameLoginListener=new Command.OnCommandResultListener() {

		
		@Override
		public void onCommandResult(CommandResult result) {
		    switch (result.getResultType()) {
			case Success:
				mHandler.sendEmptyMessage(5);
				break;
			case Failed:
				mHandler.sendEmptyMessage(7);
				mHandler.sendEmptyMessage(96);
				break;
			}
		}
	};

	/**
	 * Sends the password exactly as stored, while autoTGameLoginByRegiste hashes it with MD5
	 * first; both share tgameLoginListener.
	 */
	private void autoTGameLogin(String userName, String password) {
		logUtil.info("autoTGameLogin").show();
		Command _iLoginCmd = new Command("ITGAccountModule","loginByTGame", userName, password);
		_iLoginCmd.addOnCommandResultListener(tgameLoginListener);
		CommandCenter.getInstance().sendCommandAsync(_iLoginCmd);
	}
	private void autoTGameLoginByRegiste(String userName, String password) {
		logUtil.info("autoTGameLoginByRegiste").show();
		Command _iLoginCmd = new Command("ITGAccountModule", "loginByTGame", userName, TGSecurityUtil.md5Encode(password));
		_iLoginCmd.addOnCommandResultListener(tgameLoginListener);
		CommandCenter.getInstance().sendCommandAsync(_iLoginCmd);
	}
	
	/**
	 * Only a platformType exactly equal to "guideandroid,android" selects the bound-guest variant
	 * (code 10). Any other value, a missing value or a null payload falls to code 6.
	 */
	Command.OnCommandResultListener guestLoginListener=new Command.OnCommandResultListener() {
		
		@Override
		public void onCommandResult(CommandResult result) {
		    switch (result.getResultType()) {
			case Success:
				JSONObject loginInfoJson =(JSONObject) result.getReturnObject();
				if(loginInfoJson!=null){
					String platformType=TGStringUtil.getStrFromJsonObjByKey("platformType", loginInfoJson);
					if(platformType!=null&&platformType.equals("guideandroid,android")){
						mHandler.sendEmptyMessage(10);
					}else{
						mHandler.sendEmptyMessage(6);
					}
				}else{
					mHandler.sendEmptyMessage(6);
				}
				
                break;
			case Failed:
				 mHandler.sendEmptyMessage(7);
				 mHandler.sendEmptyMessage(96);
				 break;
			}
		}
	};
	
	
	
	/**
	 * 检查是否安装了微信
	 * @return 已安装时为 true
	 */
	public static boolean isWeixinAvilible(){
		// Returns false before any context is stored. Otherwise it scans every installed package
		// for an exact name match.
		List<PackageInfo>  packageInfoList ;
		if(TGSDK.getInstance().getCon() ==null){
			return false;
		}
		if ( (packageInfoList = TGSDK.getInstance().getCon().getPackageManager().getInstalledPackages(0)) !=null ) {
			String PackageNameTmp;
			for (int i = 0; i < packageInfoList.size();  i++) {
				 PackageNameTmp = packageInfoList.get(i).packageName;
				 if (PackageNameTmp.equals("com.tencent.mm")) {
					 return true;
				 }
			}
		}
		return false;
	}
	
	
	/**
	 * Each ad method stores its callback in TGAds, replacing the previous one, before showing the
	 * ad.
	 */
	public void showVideoAds(TGAds.TGAdsType type, ITGAdVideoResult iTGAdVideoResult) {
		TGAds.getInstance().setItgAdVideoResult(iTGAdVideoResult);
		TGAds.getInstance().showVideoAds(type);
	}

	public void showBannerAds(TGAds.TGAdsType type , TGAds.TGAdsGravity gravity, ITGAdBannerResult iTGAdBannerResult) {
		TGAds.getInstance().setItgAdBannerResult(iTGAdBannerResult);
		TGAds.getInstance().showBannerAds( type,gravity);
	}
	public void hideBannerAds(TGAds.TGAdsType type) {
		TGAds.getInstance().hideBannerAds( type);
	}

	public void showPageAds(TGAds.TGAdsType type, ITGAdPageResult iTGAdPageResult) {
		TGAds.getInstance().setItgAdPageResult(iTGAdPageResult);
		TGAds.getInstance().showPageAds(type);
	}

	/**
	 * Each result goes to both payment handlers, which must ignore request codes that are not
	 * theirs.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(isInit){
			TGPaymentIAB.getInstance().onActivityResult(requestCode, resultCode, data);
			TGPaymentFortumoPay.getInstance().onActivityResult(requestCode, resultCode, data);
		}

	}

	public Activity getAct() {
		return _act;
	}

	void setAct(Activity act) {
		this._act = act;
	}

	public void setName(String name) {
		this.setHostName(name);
	}

	public ITGAccountResult getTGAccountResult() {
		return _tgAccountResult;
	}

	void setTGAccountResult(ITGAccountResult tgAccountResult) {
		this._tgAccountResult = tgAccountResult;
	}

	public Context getCon() {
		return _con;
	}

	void setCon(Context con) {
		this._con = con;
	}
	
	
	/**
	 * The three user getters return an empty string instead of null, so the payment payload always
	 * carries a userId and username value.
	 */
	public String getTGUserToken() {
		return _tgUserToken==null?"":_tgUserToken;
	}

	public void setTGUserToken(String tgUserToken) {
		this._tgUserToken = tgUserToken;
	}


	public String getHostName() {
		return _hostName;
	}

	void setHostName(String hostName) {
		this._hostName = hostName;
	}

	public String getTGUserName() {
		return _tgUserName==null?"":_tgUserName;
	}

	public void setTGUserName(String tgUserName) {
		this._tgUserName = tgUserName;
	}

	public String getTGUserId() {
		return _tgUserId==null?"":_tgUserId;
	}

	public void setTGUserId(String tgUserId) {
		this._tgUserId = tgUserId;
	}

	public String getAppId() {
		return _appId;
	}

	void setAppId(String appId) {
		this._appId = appId;
	}
	
	public ITGViewResult getTGViewResult() {
		return _tgViewResult;
	}

	public void setTGViewResult(ITGViewResult tgViewResult) {
		this._tgViewResult = tgViewResult;
	}

	public void setTGInviteResult(ITGInviteResult tgInviteResult) {
		this._tgInviteResult = tgInviteResult;
	}
	
	
	public enum TGViewType{
		TG_VIEW_LOGIN,
		TG_VIEW_REGISTER,
		TG_VIEW_FORGOT,
		TG_VIEW_CENTER,
		TG_VIEW_PAYMENT,
		TG_VIEW_SHARE,
		TG_VIEW_INVITE,
		TG_VIEW_DASHBOARD;
	}




	public boolean isLogin() {
		return isLogin;
	}

	/**
	 * Only stores the callback and starts no login; a null argument keeps the previous callback.
	 */
	public void login(ITGAccountResult tgAccountResult) {
		if(tgAccountResult!=null){
			setTGAccountResult(tgAccountResult);
		}
	}

	/**
	 * Clears the payload, the deferred purchase and both flags, so the next payment runs reInit
	 * and a fresh login. The logout command runs synchronously on the caller's thread.
	 */
	public void logout() {
		TGSDK.getInstance().setPayLoad(null);
		paymentObjectByReinit=null;
		instance.setLogin(false);
		isInit=false;
		if(TGSDK.getInstance().getAct()!=null){
			TGDropzoneView.getInstance().reset();
		}
		clearCache();
	}
	public void clearCache(){
		
		Command logoutCmd = new Command("ITGAccountModule", "logout");
		CommandCenter.getInstance().executeCommandSync(logoutCmd);
	}

	void setLogin(boolean isLogin) {
		TGSDK.isLogin = isLogin;
	}

	public void onResume() {
		logUtil.dev("onResume").show();
		TGAds.getInstance().onResume();
		if(getInstance().getAct()!=null){
			if(TGDropzoneView.getInstance()!=null){
				TGDropzoneView.getInstance().onResume();
			}
		}
		// The check is on the dropzone view, but it is the image ads view that is resumed.
		if(getInstance().getAct()!=null){
			if(TGDropzoneView.getInstance()!=null){
				TGImageAdsView.getInstance().onResume();
			}
		}


	}
	public void onPause() {
		logUtil.dev("onPause").show();
		TGAds.getInstance().onPause();
		if(getInstance().getAct()!=null){
			if(TGDropzoneView.getInstance()!=null){
				TGDropzoneView.getInstance().onPause();
			}
		}
		if(getInstance().getAct()!=null){
			TGImageAdsView.getInstance().onPause();
		}
	}
	public void onDestroy() {
		logUtil.dev("onDestroy").show();
		TGAds.getInstance().onDestroy();
		if(getInstance().getAct()!=null){
			if(TGDropzoneView.getInstance()!=null){
				TGDropzoneView.getInstance().onDestroy();
			}
		}
		if(getInstance().getAct()!=null){
			TGImageAdsView.getInstance().onDestroy();
		}
	}

	
	public void setPayLoad(JSONObject payLoad) {
		this._payLoad=payLoad;
	}

	public JSONObject getPayLoad() {
		return this._payLoad;
	}
	public String getAppStatus() {
		return _appStatus;
	}

	public Map<String,ProductInfo> getProductInfo() {
		return TGCache.getInstance().getProcutInfos();
	}
	
	public void setiTGInitResult(ITGInitResult iTGInitResult) {
		this.iTGInitResult = iTGInitResult;
	}
	
	public ITGInitResult getiTGInitResult() {
		return iTGInitResult;
	}
	
	/**
	 * Called by afterGetAdDashboard once dashboard data has arrived.
	 */
	public void beforeLogin(){
		logUtil.dev("beforeLogin").show();
		logUtil.dev("beforeLogin is dashboard").show();
		if(dashboard()){
			logUtil.dev("dashboard").show();
		}
	}
	
	public void toLogin(){
		// Starts the login screen from the stored context with the activity_guide extra set to
		// true.
		Intent _intent = new Intent(TGSDK.getInstance()
				.getCon(), TGLoginActivity.class);
		_intent.putExtra("activity_guide", true);
		TGSDK.getInstance().getCon().startActivity(_intent);
	}
	public void center(){
		TGActivityTransform.transformActivity(TGCenterActivity.class);
		
	}
	public void bindTG(){
		TGActivityTransform.transformActivity(BindTGameActivity.class);
	}

	/**
	 * Stores the result callback before anything else, so a deferred purchase replayed after login
	 * reports to the same callback.
	 */
	public void payment(String productId,Integer buyNum,Float realPrice,String productName,String extInfo,String currency,ITGPaymentResult iTGPaymentResult) {
		logUtil.info("payment").show();
		setTGPaymentResult(iTGPaymentResult);
		// If start-up or login is not finished, the request is saved and reInit is started. The
		// purchase then runs from onLoginSuccess, and this call returns without a result.
		if(!isInit||!isLogin){
			paymentObjectByReinit=new PaymentObjectByReinit(productId,buyNum,realPrice,productName,extInfo,currency);
			reInit();
			return ;
		}else{
			paymentObjectByReinit=null;
		}
		// Drops any new request while a payment is running; the flag is cleared only in
		// choosePay's non-paying branches here.
		if(TGCache.getInstance().isAPIDoPayment()){
			return ;
		}else{
			TGCache.getInstance().setAPIDoPayment(true);
		}
		JSONObject obj=new JSONObject();
		try {

			obj.put("appId", getAppId());
			// Passing null to JSONObject.put removes the key, so missing arguments leave those
			// fields out of the payload.
			obj.put("productId",productId!=null?productId.trim():null);
			// Numbers are sent as strings; for example buyNum 2 gives "2" and realPrice 0.99f
			// gives "0.99".
			obj.put("productNum", buyNum!=null?buyNum.toString():null);
			obj.put("productDesc", productName!=null?productName.trim():null);
			obj.put("dealPrice", realPrice!=null?realPrice.toString():null);
			obj.put("currency",currency);
			obj.put("extInfo",extInfo!=null?extInfo.trim():null);
			obj.put("userId", getTGUserId());
			obj.put("orderMode", false);
			obj.put("username", getTGUserName());
			setPayLoad(obj);
			System.err.println(" Print By jdoe ---- PayInfo :"+getPayLoad().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// choosePay reads the app status and opens the payment screen, which can read the payload
		// through getPayLoad.
		choosePay();
	}



	public void setTGPaymentResult(ITGPaymentResult tgPaymentResult) {
		this._tgPaymentResult = tgPaymentResult;
	}

	
	public ITGPaymentResult getTGPaymentResult() {
		return _tgPaymentResult;
	}
	
	/**
	 * Same start-up as init, but it keeps the stored context, activity and callbacks and skips
	 * TGAds.init. Code 2 uses getCon, so init must have run earlier.
	 */
	public void reInit() {
		if(!isInit||!isLogin){
			logUtil.error(" Tiger-Game Single SDK Android version:1.0.5.18719").show();
			logUtil.dev(TGAndroidCoreUtil.getSysLanCou()).show();
			
			isInit=true;
			initPayment(new Command.OnCommandResultListener() {
				
				@Override
				public void onCommandResult(CommandResult result) {
					switch (result.getResultType()) {
					case Success:
						//异步
						mHandler.sendEmptyMessage(2);
						mHandler.sendEmptyMessage(3);
						
						break;
					case Failed:
						isInit=false;
						mHandler.sendEmptyMessage(96);
						break;

					default:
						break;
					}
				}
			});
		}
	}

	public PaymentObjectByReinit getPaymentObjectByReinit() {
		return paymentObjectByReinit;
	}

	/**
	 * Runs on each code 2. It keeps one size per image in memory and names disk files by MD5. It
	 * caps the disk cache at 50 MiB and 10 files, and serves the newest request first (LIFO).
	 */
	@SuppressWarnings("static-access")
	private void initImageLoader(Context context) {
		logUtil.dev("initImageLoader").show();
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        if(isTest){
        	config.writeDebugLogs();
        }
        config.diskCacheFileCount(10);
        // Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}
}
