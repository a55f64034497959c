package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.ui.TGActivityTransform;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGErrorUtil;
import com.ixsatix.singlesdk.util.TGHelper;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;
import com.ixsatix.singlesdk.util.TGWebViewUtil;

import org.json.JSONObject;

// User center page; invite, gift, feedback, logout and open-url actions arrive as "http://twgmp/?" urls.
public class TGCenterActivity extends Activity {
	/**
	 * Set in onCreate; the static clients and handler use it as the context for dialogs and tips,
	 * and to finish the page.
	 */
	private static Activity _selfAct;
	/**
	 * Holds HTML between a command result and message 1, and is cleared once loaded, so each
	 * result is loaded only once.
	 */
	private static String contextStr;
	static TGWebView webView;
	static ImageButton backButton;
	private static final TGLogUtil logUtil = new TGLogUtil(TGCenterActivity.class);
	// set while the center page itself loads, so the back button stays hidden
	static boolean suppressBackButton = false;
	
	/**
	 * Read by messageHandler when it handles message 1.
	 */
	static String getContextStr() {
		return contextStr;
	}

	public static void main(String[] args) {
	}

	/**
	 * Needs onCreate to have run, because webView is used without a null check. suppressBackButton
	 * is set before the command is sent, so the onPageStarted caused by loading the returned HTML
	 * consumes the flag instead of showing the back button.
	 */
	public static void openCenter() {
		if (null != backButton) {
			backButton.setVisibility(View.INVISIBLE);
		}
		// command server to startup apiCenter
		suppressBackButton = true;
		webView.showLoading();
		// The result reaches centerResultListener, which also serves the feedback, invite and gift
		// commands.
		Command command = new Command("ITGCenterModule", "openCenter");
		command.addOnCommandResultListener(centerResultListener);
		CommandCenter.getInstance().sendCommandAsync(command);
	}

	/**
	 * Routes work through one handler: 98 reopens the center, 99 finishes the activity and 1 loads
	 * the pending HTML. Any other code only reaches the superclass.
	 */
	static Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 98: {
				openCenter();
				break;
			}
			case 99: {
				_selfAct.finish();
				break;
			}

			// Loading with the host as base URL lets relative links in the returned HTML resolve
			// against TGHelper.getHost().
			case 1: {
				webView.loadDataWithBaseURL(TGHelper.getHost(), getContextStr(), "text/html", "utf-8",
						null);
				contextStr = null;
				break;
			}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Shared by all four center commands. On Success it casts the return object to String and
	 * hands it off through contextStr and message 1 rather than touching the web view here. On
	 * Failed it shows an error tip, and other result types only hide the indicator.
	 */
	static Command.OnCommandResultListener centerResultListener = new Command.OnCommandResultListener() {
		@Override
		public void onCommandResult(CommandResult commandResult) {
			logUtil.dev("viewPageListener").show();
			switch (commandResult.getResultType()) {
			case Success: {
				String htmlStr = (String) commandResult.getReturnObject();
				logUtil.dev("viewPageListener :" + htmlStr).show();
				contextStr = htmlStr;
				messageHandler.sendEmptyMessage(1);
				break;
			}
			case Failed: {
				TGErrorUtil.showErrorTip(_selfAct, commandResult);
				break;
			}
			}
			// Runs for every result type, so the loading indicator shown by whichever sender
			// issued the command is always cleared.
			webView.hideLoading();
		}
	};

	@Override
	public void finish() {
		webView.stopLoading();
		TGCache.getInstance().setAPIDoCenter(false);
		webView.hideLoading();
		if (null != TGSDK.getInstance().getTGViewResult()) {
			TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_CENTER);
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		_selfAct = this;

		setContentView(R.layout.layout_tg_center);
		if (null != TGSDK.getInstance().getTGViewResult()) {
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_CENTER);
		}
		findViewById(R.id.closeImgBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_selfAct.finish();
			}
		});
		// The back button reloads the center page through message 98; it does not use web history.
		backButton = (ImageButton) findViewById(R.id.backImgBtn);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageHandler.sendEmptyMessage(98);
			}
		});

		webView = (TGWebView) findViewById(R.id.webViewCon);
		TGWebViewUtil.configDefaultWebView(webView);
		webView.setWebChromeClient(new TGWebChromeClient());
		webView.setWebViewClient(new TGWebViewClient());
		// First load of the center page; the back button stays hidden for it.
		openCenter();
	}

	/**
	 * Action names taken from intercepted urls, matched after upper-casing.
	 */
	private enum CenterType {
		DOINVITE, SHOWINVITE, SHOWGIFT, GETGIFT, SHOWFEEDBACK, TGLOGOUT, OPENURL, NOVALUE;

		/**
		 * valueOf throws for unknown names and for null, and both cases map to NOVALUE, so unknown
		 * actions are ignored. For example, "showgift" becomes "SHOWGIFT" and maps to SHOWGIFT,
		 * while "foo" maps to NOVALUE.
		 */
		public static CenterType toCenterType(String str) {
			try {
				return valueOf(str);
			} catch (Exception ex) {
				return NOVALUE;
			}
		}
	}

	public static class TGWebViewClient extends WebViewClient {
		@SuppressLint("DefaultLocale")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			logUtil.dev("shouldOverrideUrlLoading : " + url).show();

			boolean urlProcessed = false;

			if (url.startsWith("http://twgmp/?")) {
				if (url.endsWith("close")) {
					messageHandler.sendEmptyMessage(99);
				} else if (url.endsWith("reload")) {
					messageHandler.sendEmptyMessage(98);
				} else {
					JSONObject jsonObj = TGHelper.getDicFromURL(url);
					// A null parameter object shows the invalid-operation tip and still consumes
					// the url.
					if (jsonObj == null) {
						TGErrorUtil.showErrorTip(_selfAct, _selfAct.getString(TGErrorUtil.INVALID_OPERATION));
						return true;
					}
					String actionType = TGStringUtil.getStrFromJsonObjByKey("action", jsonObj);
					if (actionType == null || "".equals(actionType.trim())) {
						TGErrorUtil.showErrorTip(_selfAct, _selfAct.getString(TGErrorUtil.INVALID_OPERATION));
						return true;
					}
					// Upper-cases with the default locale, which is why the lint warning is
					// suppressed above.
					CenterType type = CenterType.toCenterType(actionType.toUpperCase());
					String giftCode = "";
					String giftId = "";

					// DOINVITE and NOVALUE reach default and do nothing.
					switch (type) {
					case SHOWINVITE:
						showInviteView();
						break;
					case SHOWGIFT:
						showGiftView();
						break;
					case GETGIFT:
						giftCode = TGStringUtil.getStrFromJsonObjByKey("code", jsonObj);
						giftId = TGStringUtil.getStrFromJsonObjByKey("giftId", jsonObj);
						getGift(giftCode, giftId);
						break;
					case SHOWFEEDBACK:
						showFeedback();
						break;
					case TGLOGOUT:
						// Logs out first, then finishes through message 99.
						TGSDK.getInstance().logout();
						messageHandler.sendEmptyMessage(99);
						break;
					case OPENURL:
						TGActivityTransform.openURL(TGStringUtil.getStrFromJsonObjByKey("urlStr",
								jsonObj), _selfAct);
						break;
					default:
						break;
					}
				}

				urlProcessed = true;
			}

			return urlProcessed;
		}

		/**
		 * Maps the result code to a tip. "0" gives the success tip and forwards giftId to the
		 * invite listener if one is set. "201" and "202" give their own tips, and any other code,
		 * including null, keeps the invalid-operation tip. Confirming the dialog reopens the
		 * center page. For example, code "201" shows GET_INVITE_NUM_NOT_ENOUGH and calls no
		 * listener.
		 */
		private void getGift(String code, String giftId) {

			int tip = TGErrorUtil.INVALID_OPERATION;
			if ("0".equals(code)) {
				tip = TGErrorUtil.GET_INVITE_SUCCESS;
				if (null != TGSDK.getInstance().getTGInviteResult()) {
					TGSDK.getInstance().getTGInviteResult().getGift(giftId);
				}
			} else if ("201".equals(code)) {
				tip = TGErrorUtil.GET_INVITE_NUM_NOT_ENOUGH;
			} else if ("202".equals(code)) {
				tip = TGErrorUtil.GET_INVITE_ALREADY_LIVE;
			}
			new TGDialog(_selfAct, _selfAct.getString(tip), TGDialog.TGDialogType.CONFIRM_TIP,
					new TGDialog.OnTGDialogListener() {
				@Override
				public void confirm() {
					openCenter();
				}
			}).show();
		}

		/**
		 * Works like openCenter but leaves suppressBackButton unset, so the back button appears
		 * when the returned page starts loading.
		 */
		private void showFeedback() {
			webView.showLoading();
			Command command = new Command("ITGCenterModule", "openFeedback");
			command.addOnCommandResultListener(centerResultListener);
			CommandCenter.getInstance().sendCommandAsync(command);
		}

		private void showInviteView() {
			webView.showLoading();
			Command command = new Command("ITGCenterModule", "openShowInvite");
			command.addOnCommandResultListener(centerResultListener);
			CommandCenter.getInstance().sendCommandAsync(command);
		}

		private void showGiftView() {
			webView.showLoading();
			Command command = new Command("ITGCenterModule", "openShowGift");
			command.addOnCommandResultListener(centerResultListener);
			CommandCenter.getInstance().sendCommandAsync(command);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			logUtil.dev("onPageStarted url:" + url).show();
			webView.showLoading();
			if (!TGCenterActivity.suppressBackButton) {
				if (null != backButton) {
					backButton.setVisibility(View.VISIBLE);
				}
			} else {
				TGCenterActivity.suppressBackButton = false;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			logUtil.dev("onPageFinished url:" + url).show();
			webView.hideLoading();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			logUtil.dev("onReceivedError").show();
			TGWebViewUtil.showErrorPage(_selfAct, view);
			webView.hideLoading();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			logUtil.dev("onLoadResource").show();
		}

	}

	/**
	 * Shows JavaScript alerts as native dialogs. Returning true marks the alert as handled, and
	 * the page's script waits until jsResult is confirmed from the dialog.
	 */
	public static class TGWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
			new TGDialog(_selfAct, message, TGDialog.TGDialogType.CONFIRM_TIP, new TGDialog.OnTGDialogListener() {
				@Override
				public void confirm() {
					// Moves to the UI thread before touching the web view and the JS result.
					_selfAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.hideLoading();
							jsResult.confirm();
							jsResult.confirm();
						}
					});
				}
			}).show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			view.requestFocus();
		}
	}
}
