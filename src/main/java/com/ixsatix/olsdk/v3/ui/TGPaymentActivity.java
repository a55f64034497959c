package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.payment.TGPaymentIAB;
import com.ixsatix.singlesdk.util.ContextConfigure;
import com.ixsatix.singlesdk.util.TGAndroidCoreUtil;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGErrorUtil;
import com.ixsatix.singlesdk.util.TGHelper;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;
import com.ixsatix.singlesdk.util.TGWebViewUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Responses that the WX API delivers through handleIntent in onCreate and onNewIntent arrive in
 * onResp.
 */
public class TGPaymentActivity extends Activity implements IWXAPIEventHandler {
	private static final TGLogUtil logUtil = new TGLogUtil(TGPaymentActivity.class);
	/**
	 * Static, and it reads paymentView, _selfAct and uiHandler, so it only works after onCreate
	 * has assigned them.
	 */
	public static class TGWebViewClient extends WebViewClient {

		/**
		 * Stores the query's out_trade_no, or null if it is absent; onDestroy later polls that id
		 * through checkOrder.
		 */
		public void handleAlipay(String uri) {
			Map<String, String> map = getParamater(uri);
			alipayOrderId = map.get("out_trade_no");
		}

		@Override
		public void onLoadResource(WebView view, String uri) {
			super.onLoadResource(view, uri);
			logUtil.dev("onLoadResource : "+uri).show();
		}

		@Override
		public void onPageFinished(WebView view, String uri) {
			super.onPageFinished(view, uri);
			paymentView.hideLoading();
			logUtil.dev("onPageFinished : "+uri).show();
		}

		@Override
		public void onPageStarted(WebView view, String uri, Bitmap favicon) {
			super.onPageStarted(view, uri, favicon);
			paymentView.showLoading();
			// Message 98 calls updateCloseUI(true), which returns at once if the button is already
			// open, so each page start can only bring a hidden close button back.
			uiHandler.sendEmptyMessage(98);
			logUtil.dev("onPageStarted : "+uri).show();
		}


		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			logUtil.dev("onReceivedError : "+failingUrl).show();
			// The error page replaces the failed content, and loading is hidden because
			// onPageFinished may not run for this failure.
			TGWebViewUtil.showErrorPage(_selfAct, view);
			paymentView.hideLoading();
		}

		@SuppressLint("DefaultLocale")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String uri) {
			logUtil.dev("shouldOverrideUrlLoading : "+uri).show();

			// There is no return here, so the URL still goes through the checks below and, as it
			// is not a twgmp URL, loads normally.
			if (uri.contains("mclient.alipay.com")) {
				handleAlipay(uri);
			}

			if(uri.contains("platform/pay/pp/codapayRedirect")){
				_selfAct.finish();
				return true;
			}

			// Any URL outside the twgmp scheme returns false and loads in the web view. Only the
			// sandbox completion URL marks a codapay payment, and its TxnId is queried in
			// onDestroy.
			if(!uri.startsWith("http://twgmp/?")) {

				if(uri.contains("https://sandbox.codapayments.com/airtime/complete")){

					Map<String, String> map = getParamater(uri);
					codapay_txnid = map.get("TxnId");
					isCodapay = true;
				}

				return false;
			}

			if (uri.endsWith("close")) {
				uiHandler.sendEmptyMessage(99);
				return true;
			}

			JSONObject jsonObj = TGHelper.getDicFromURL(uri);
			// When no JSON object comes back, a tip is shown and the URL is still consumed by
			// returning true.
			if (jsonObj == null) {
				TGErrorUtil.showErrorTip(_selfAct, _selfAct.getString(TGErrorUtil.INVALID_OPERATION));
				return true;
			}

			String sAction = TGStringUtil.getStrFromJsonObjByKey("action", jsonObj);
			logUtil.dev("sAction "+sAction).show();
			if (sAction == null || "".equals((sAction.trim()))) {
				TGErrorUtil.showErrorTip(_selfAct, _selfAct.getString(TGErrorUtil.INVALID_OPERATION));
				return true;
			}

			// The action is upper-cased before the enum lookup, so "googleiab" matches GOOGLEIAB.
			// Unknown names become NOVALUE, and like PAYPAL or ONEPAY they do nothing, but the URL
			// is still consumed.
			switch (PaymentType.toPaymentType(sAction.toUpperCase())) {
				case NOVALUE:
					break;
				case ALIPAY:
				case MOL:
				case MIAO:
					excuteResult(jsonObj);
					break;
				case PAYPAL:
					break;
				case GOOGLEIAB:
					googleIAB(jsonObj);
					break;
				case NOTENOUGH:
					openPayment();
					break;
				case WEIXINAPP:
					wxjObj = jsonObj;
					// The Handler processes messages in order, so the pay screen is launched by
					// 100 before 99 finishes this activity.
					uiHandler.sendEmptyMessage(100);
					uiHandler.sendEmptyMessage(99);
					break;
				default:
					break;
			}
			return true;
		}
	}

	public static class TGWebChromeClient extends WebChromeClient {

		/**
		 * Returning true suppresses the default alert. The page's script stays blocked until the
		 * dialog's confirm calls jsResult.confirm on the UI thread.
		 */
		@Override
		public boolean onJsAlert(final WebView view, final String url,
				final String message, final JsResult jsResult) {
			logUtil.dev("onJsAlert" + url).show();
			final TGDialog alertDialog = new TGDialog(_selfAct, message,
					TGDialog.TGDialogType.CONFIRM_TIP,
					new TGDialog.OnTGDialogListener() {
						@Override
						public void confirm() {
							_selfAct.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									paymentView.hideLoading();
									jsResult.confirm();
								}
							});
						}
					});
			alertDialog.show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			view.requestFocus();
		}

	}

	/**
	 * These fields are static so that the static client classes, uiHandler and the listeners can
	 * reach the current activity and its views.
	 */
	private static TGWebView paymentView;
	private static ImageButton closeBtn;
	/**
	 * True while the close button counts as shown; onCreate sets it to true.
	 */
	private static boolean isCloseOpen;
	private static Activity _selfAct;
	/**
	 * orderId and extInfo are what the success callback reports; alipayOrderId and codapay_txnid
	 * hold ids captured from navigation for the inquiries run in onDestroy.
	 */
	private static String orderId = "", extInfo = "",alipayOrderId,codapay_txnid;
	private static boolean isCodapay = false;
	/**
	 * Time of the last ACTION_DOWN, used to spot taps shorter than 500 ms.
	 */
	private static long touchTime = 0;

	private static String contextStr;
	/**
	 * Counts inquiries answered with code "11"; each final outcome resets it to 0.
	 */
	private static int checkOrderNum = 0;

	private static JSONObject wxjObj = null;
	/**
	 * Callbacks change the UI only through these codes: 1 loads HTML, 2 and 101 report success, 3
	 * reports failure, 97 hides loading, 98 shows the close button, 99 finishes and 100 starts the
	 * WX pay screen.
	 */
	static Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// The host is the base URL so relative links in the HTML resolve. contextStr
					// is cleared after use, so a repeated message 1 loads null.
					paymentView.loadDataWithBaseURL(TGHelper.getHost(), getContextStr(), "text/html", "utf-8", null);
					contextStr = null;
					break;
				case 2:
					alipayOrderId = null;
					checkOrderNum = 0;
					if(TGSDK.getInstance().getTGPaymentResult() != null){
						TGSDK.getInstance().getTGPaymentResult().paymentSuccess(orderId, extInfo);
					}
					break;
				case 3:
					alipayOrderId = null;
					checkOrderNum = 0;
					if(TGSDK.getInstance().getTGPaymentResult() != null){
						TGSDK.getInstance().getTGPaymentResult().paymentFail();
					}
					break;
				case 97:
					paymentView.hideLoading();
					break;
				case 98:
					updateCloseUI(true);
					break;
				case 99:
					_selfAct.finish();
					break;
				case 100:
					if(wxjObj != null){
						if(TGSDK.getInstance().isWeixinAvilible()){

							String json = wxjObj.toString();

							// The pay entry activity is looked up by name under the game's
							// package. If that class is missing, message 3 reports a failure.
							String weixinCls = TGAndroidCoreUtil.getGamePackage() + ".wxapi.WXPayEntryActivity";
							Class cls;

							try {
								cls = Class.forName(weixinCls);
								Intent intent = new Intent(_selfAct, cls);
								intent.putExtra(WXPAYOBJECT, json);
								_selfAct.startActivity(intent);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
								uiHandler.sendEmptyMessage(3);
							}
						}else{
							// No result callback is sent when the client is not installed; only
							// this toast appears.
							Toast.makeText(_selfAct, "请安装微信客户端！", Toast.LENGTH_SHORT).show();
						}
						// Cleared so that a repeated message 100 does nothing.
						wxjObj = null;
					}
					break;
				case 101:
					alipayOrderId = null;
					checkOrderNum = 0;
					if(TGSDK.getInstance().getTGPaymentResult() != null){
						TGSDK.getInstance().getTGPaymentResult().paymentSuccess(orderId, extInfo);
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	static String getContextStr() {
		return contextStr;
	}

	private static void bluePay() {

	}

	/**
	 * Code "0" reports success with the order id from "data" and extInfo from the SDK payload. Any
	 * other non-empty code reports failure, and a missing or blank code reports nothing.
	 */
	private static void excuteResult(JSONObject resultJsonObj) {
		String sCode = TGStringUtil.getStrFromJsonObjByKey("code", resultJsonObj);

		if(sCode == null || "".equals(sCode.trim())){
			return;
		}

        if("0".equals(sCode)){
        	orderId = TGStringUtil.getStrFromJsonObjByKey("data", resultJsonObj);
			extInfo = TGStringUtil.getStrFromJsonObjByKey("extInfo", TGSDK.getInstance().getPayLoad());
			uiHandler.sendEmptyMessage(2);
        }else if("11".equals(sCode)){
        	uiHandler.sendEmptyMessage(3);
        }else{
        	uiHandler.sendEmptyMessage(3);
        }
	}

	public static Map<String, String> getParamater(String uri) {
		Map<String, String> parameters = new HashMap<String, String>();
		try {
			URI locationURI = new URI(uri);

			parameters.put("urlPath", locationURI.getPath());

			String data = locationURI.getQuery();

			if(data!=null){
				String[] keyValues = data.split("&");

				for (String keyValue : keyValues) {
					String[] ret = keyValue.split("=");

					if (ret != null && ret.length == 2) {
						if(ret[0] != null && ret[1] != null){
							parameters.put(ret[0], ret[1]);
						}
					}
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return parameters;
	}

	private static void googleIAB(final JSONObject json) {
		logUtil.dev(json.toString()).show();

		// Both billing settings must be non-empty before a purchase starts.
		if("".equals(ContextConfigure.GOOGLE_IAB_INFO) || "".equals(ContextConfigure.GOOGLE_IAB_KEY)){
			TGErrorUtil.showErrorTip(_selfAct, "Google Play In-App Billing parameters empty, Please contact to GM!");
			return;
		}

		// The JSON is stored as the SDK payload before productId is read from it; the later
		// success paths also read extInfo from this payload.
		TGSDK.getInstance().setPayLoad(json);
		final String sProductId = TGStringUtil.getStrFromJsonObjByKey("productId", TGSDK.getInstance().getPayLoad());

		try {
			TGPaymentIAB.getInstance().googleIAB(_selfAct,sProductId);
		} catch (Throwable e) {
			TGErrorUtil.showErrorTip(_selfAct, e.getMessage());
		}
	}

	private void initWebView() {
		paymentView.getSettings().setJavaScriptEnabled(true);
		paymentView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		paymentView.getSettings().setDomStorageEnabled(true);
		paymentView.getSettings().setDatabaseEnabled(true);
	}

	/**
	 * Also used by the NOTENOUGH action to reload the payment page. The close button is re-shown
	 * through message 98 while the HTML is fetched asynchronously.
	 */
	public static void openPayment() {
		paymentView.showLoading();
		uiHandler.sendEmptyMessage(98);
		Command command = new Command("ITGPaymentModule", "openPayment");
		command.addOnCommandResultListener(openPaymentListener);
		CommandCenter.getInstance().sendCommandAsync(command);
	}

	static Command.OnCommandResultListener openPaymentListener = new Command.OnCommandResultListener() {

		@Override
		public void onCommandResult(CommandResult commandResult) {
			// The cast happens before the result type is checked. UI work goes through uiHandler
			// messages instead of touching the view here.
			String pageHtml = (String) commandResult.getReturnObject();

			switch (commandResult.getResultType()) {
				case Success:
					contextStr = pageHtml;
					uiHandler.sendEmptyMessage(1);
					break;
				case Failed:
					TGErrorUtil.showErrorTip(_selfAct, commandResult);
					break;
				default:
					break;
			}
			// Sent for every result type, so the loading indicator is hidden whether or not HTML
			// arrived.
			uiHandler.sendEmptyMessage(97);
		}
	};

	/**
	 * A true request only opens a closed button; a false request, sent by a quick tap, toggles it.
	 * Example: onCreate marks it open, a tap hides it, the next tap or a page start shows it
	 * again.
	 */
	private static void updateCloseUI(boolean isEnable) {
		if(isEnable && isCloseOpen){
			return;
		}
		logUtil.dev("updateCloseUI").show();
		if (closeBtn != null) {
			closeBtn.clearAnimation();
			if (isCloseOpen) {
				logUtil.dev("hide close").show();
				Animation shakeA = AnimationUtils.loadAnimation(_selfAct,R.animator.tg_ani_accounts_close);
				shakeA.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Visibility and clickability change at the end of the hide animation but
						// at the start of the show animation, so the button can still be tapped
						// while it slides away.
						closeBtn.setClickable(false);
						closeBtn.setVisibility(View.GONE);
					}
				});
				closeBtn.startAnimation(shakeA);
				isCloseOpen = false;
			} else {
				logUtil.dev("show close").show();
				Animation shakeA = AnimationUtils.loadAnimation(_selfAct,R.animator.tg_ani_accounts_open);
				shakeA.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						closeBtn.setVisibility(View.VISIBLE);
						closeBtn.setClickable(true);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				closeBtn.startAnimation(shakeA);
				isCloseOpen = true;
			}
		}
	}

	public static final String WXPAYOBJECT = "wxpayobject";
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	private static IWXAPI msgApi;
	private MyServiceReceiver mReceiver =null;

	/**
	 * Reached from the close button, message 99 and the redirect URL. It clears the API payment
	 * flag and tells the view-result listener that the payment view closed.
	 */
	@Override
	public void finish() {
		paymentView.stopLoading();
		TGCache.getInstance().setAPIDoPayment(false);
		paymentView.hideLoading();
		if(TGSDK.getInstance().getTGViewResult() != null){
			TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_PAYMENT);
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logUtil.dev(" onActivityResult ").show();
		super.onActivityResult(requestCode, resultCode, data);

		// request code used for Google Play in-app billing
		if (requestCode == ContextConfigure.REQUEST_CODE_GOOGLE) {
			// Only the billing request code is passed on, and only when a billing instance exists.
			if(TGPaymentIAB.getInstance() != null){
				TGPaymentIAB.getInstance().handleActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window flags and no-title feature are set before setContentView, which
		// requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		_selfAct = this;

		setContentView(R.layout.layout_tg_payment);

		if(TGSDK.getInstance().getTGViewResult() != null){
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_PAYMENT);
		}

		closeBtn = (ImageButton) findViewById(R.id.closeImgBtn);

		// The button starts open, so the first page start leaves it alone and the first quick tap
		// hides it.
		isCloseOpen = true;
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_selfAct.finish();
			}
		});

		paymentView = (TGWebView) findViewById(R.id.webViewCon);
		TGWebViewUtil.configDefaultWebView(paymentView);

		paymentView.setWebChromeClient(new TGWebChromeClient());
		paymentView.setWebViewClient(new TGWebViewClient());

		initWebView();

		// Called after both clients are installed so the page's load callbacks reach them;
		// registration of the receiver and the WX API setup follow.
		openPayment();


		// Listens for the "SMS_SEND_ACTIOIN" broadcast; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("SMS_SEND_ACTIOIN");
		mReceiver = new MyServiceReceiver();
		registerReceiver(mReceiver, filter);

		TGPaymentIAB.getInstance().initGPIAB();
		// Created with a null app id; handleIntent passes the launch intent's WX data to this
		// activity's handler methods.
		msgApi = WXAPIFactory.createWXAPI(_selfAct, null);
		msgApi.handleIntent(getIntent(), this);
		paymentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				logUtil.dev("onTouchEvent").show();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						logUtil.dev("ACTION_DOWN").show();
						touchTime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_UP:
						logUtil.dev("ACTION_UP").show();
						// A press shorter than 500 ms toggles the close button. Returning false
						// lets the web view still handle the touch.
						if (Math.abs(System.currentTimeMillis() - touchTime) < 500) {
							logUtil.dev(" < 500").show();
							updateCloseUI(false);
						}
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	/**
	 * A result code of RESULT_OK shows a toast and finishes through message 99; any other code
	 * only shows a failure toast.
	 */
	public class MyServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						Toast.makeText(TGPaymentActivity.this, "SMS Success", Toast.LENGTH_SHORT).show();
						uiHandler.sendEmptyMessage(99);
						break;
					default:
						Toast.makeText(TGPaymentActivity.this, "SMS Fail", Toast.LENGTH_SHORT).show();
						break;
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) { //移除注册的广播
			unregisterReceiver(mReceiver);
		}

		// Sends a codapay inquiry with the captured TxnId, then clears both values so a later
		// instance does not repeat it. checkOrder then polls any pending alipay id.
		if(isCodapay){
			Command command = new Command("ITGPaymentModule", "codapayInquery", codapay_txnid);
			command.addOnCommandResultListener(codapayListener);
			CommandCenter.getInstance().sendCommandAsync(command);
		}
		codapay_txnid = null;
		isCodapay = false;
		checkOrder();
	}

	/**
	 * A successful inquiry is judged by excuteResult using its "code" field; a failed command
	 * reports a payment failure directly.
	 */
	static Command.OnCommandResultListener codapayListener = new Command.OnCommandResultListener() {
		@Override
		public void onCommandResult(CommandResult commandResult) {
			JSONObject resultJsonObj = (JSONObject) commandResult.getReturnObject();
			switch (commandResult.getResultType()) {
				case Success:
					excuteResult(resultJsonObj);
					break;
				case Failed:
					if(TGSDK.getInstance().getTGPaymentResult() != null){
						TGSDK.getInstance().getTGPaymentResult().paymentFail();
					}
					break;
				default:
					break;
			}
		}
	};

	private enum PaymentType {
		NOTENOUGH,MIAO,MOL,ALIPAY,PAYPAL,GOOGLEIAB,ONEPAY,BLUEPAY,FORTUMOPAY,WEIXINAPP,APPLE,NOVALUE;

		/**
		 * valueOf throws on a name that is not a constant, so for example "PAY-PAL" becomes
		 * NOVALUE instead of an error.
		 */
		public static PaymentType toPaymentType(String sPaymentType) {
			PaymentType paymentType;
			try {
				paymentType = valueOf(sPaymentType);
			} catch (Exception e) {
				paymentType = NOVALUE;
			}
			return paymentType;
		}
	}

	/**
	 * Polls while an alipay id is pending. Each "11" answer increments checkOrderNum and calls
	 * again 3 s later from a Timer thread. With counts 0 to 4 that makes five queries, and the
	 * sixth call, at count 5, sends failure message 3.
	 */
	public void checkOrder(){
		if(alipayOrderId != null){
			if(checkOrderNum<5){
				Log.v("checkorder====", "checkOrder checkOrderNum"+checkOrderNum );
				Command command = new Command("ITGPaymentModule", "alipayInquery", alipayOrderId);
				command.addOnCommandResultListener(new Command.OnCommandResultListener() {
					@Override
					public void onCommandResult(CommandResult commandResult) {
						JSONObject resultJsonObj = (JSONObject) commandResult.getReturnObject();
						switch (commandResult.getResultType()) {
							case Success:
								String sCode = TGStringUtil.getStrFromJsonObjByKey("code", resultJsonObj);
								// A blank code stops polling without resetting the id or the
								// count.
								if(sCode == null || "".equals(sCode.trim())){
									return;
								}
								if("0".equals(sCode)){
						        	orderId = TGStringUtil.getStrFromJsonObjByKey("data", resultJsonObj);
									extInfo = TGStringUtil.getStrFromJsonObjByKey("extInfo", TGSDK.getInstance().getPayLoad());
									uiHandler.sendEmptyMessage(101);
						        }else if("11".equals(sCode)){
						        	checkOrderNum++;
						        	final Timer timer = new Timer();
									timer.schedule(new TimerTask() {
										@Override
										public void run() {
											// The one-shot timer is cancelled so its thread ends
											// after this run.
											timer.cancel();
											checkOrder();
										}
									}, 3*1000);
						        }else{
						        	uiHandler.sendEmptyMessage(3);
						        }
								break;
							case Failed:
								alipayOrderId = null;
								checkOrderNum = 0;
								if(TGSDK.getInstance().getTGPaymentResult() != null){
									TGSDK.getInstance().getTGPaymentResult().paymentFail();
								}
								break;
							default:
								break;
						}
					}
				});
				CommandCenter.getInstance().sendCommandAsync(command);
			}else{
				uiHandler.sendEmptyMessage(3);
			}
		}
	}

    @Override
	protected void onNewIntent (Intent intent){
    	super.onNewIntent(intent);
    	setIntent(intent);
        msgApi.handleIntent(intent, this);
        
    }
    
	@Override
	public void onReq(BaseReq req) {

	}
	@Override
	public void onResp(BaseResp resp) {
		// Error codes map to toast text. ERR_OK keeps the empty string, and no payment result
		// callback is made here.
		String result = "";

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:

			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "wx auth deny";
			break;
		//用户取消
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "wx user cancel";
			break;
		default:
			result = "wx unknown";
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

}
