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

public class TGDashboardActivity extends Activity {

	private static Activity _selfAct;
	private static String contextStr;
	static TGWebView webView;
	static ImageButton backButton;
	private static final TGLogUtil logUtil = new TGLogUtil(TGDashboardActivity.class);

	static String getContextStr() {
		return contextStr;
	}

	public static void main(String[] args) {
	}

	/**
	 * Hides the back button; shouldOverrideUrlLoading shows it again on the next navigation
	 * attempt.
	 */
	public static void openDashboard() {
		if (null != backButton) {
			backButton.setVisibility(View.INVISIBLE);
		}
		webView.showLoading();
		webView.loadUrl(TGCache.getInstance().getDashboardUrl());
	}

	/**
	 * 98 reloads the dashboard, 99 finishes the activity and 1 loads pending HTML; other codes
	 * only reach the superclass.
	 */
	static Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 98: {
				openDashboard();
				break;
			}
			case 99: {
				_selfAct.finish();
				break;
			}

			case 1: {
				webView.loadDataWithBaseURL(TGHelper.getHost(), getContextStr(), "text/html", "utf-8", null);
				contextStr = null;
				break;
			}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Casts the return object before checking the result type, so the cast also runs for failures;
	 * only Success stores it.
	 */
	static Command.OnCommandResultListener dashboardResultListener = new Command.OnCommandResultListener() {
		@Override
		public void onCommandResult(CommandResult commandResult) {
			String htmlStr = (String) commandResult.getReturnObject();
			switch (commandResult.getResultType()) {
			case Success: {
				contextStr = htmlStr;
				messageHandler.sendEmptyMessage(1);
				break;
			}
			case Failed: {
				TGErrorUtil.showErrorTip(_selfAct, commandResult);
				break;
			}
			}
			webView.hideLoading();
		}
	};

	@Override
	public void finish() {
		webView.stopLoading();
		TGCache.getInstance().setAPIDoDashboard(false);
		webView.hideLoading();
		if (null != TGSDK.getInstance().getTGViewResult()) {
			TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_DASHBOARD);
		}
		TGSDK.getInstance().beforeLogin();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (_selfAct == this) {
			_selfAct = null;
			webView = null;
			backButton = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		_selfAct = this;
		setContentView(R.layout.layout_tg_dashboard);
		if (null != TGSDK.getInstance().getTGViewResult()) {
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_DASHBOARD);
		}
		findViewById(R.id.closeImgBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_selfAct.finish();
			}
		});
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
		openDashboard();
	}

	/**
	 * Only OPENURL is recognised; every other name maps to NOVALUE.
	 */
	private enum DashboardType {
		OPENURL, NOVALUE;

		/**
		 * For example, "openurl" is upper-cased to "OPENURL" and maps to OPENURL, while an unknown
		 * or null name maps to NOVALUE.
		 */
		public static DashboardType toDashboardType(String str) {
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
			boolean urlProcessed = false;
			logUtil.dev("shouldOverrideUrlLoading : " + url).show();
			if (backButton != null) {
				backButton.setVisibility(View.VISIBLE);
			}
			if (url.startsWith("http://twgmp/?")) {
				if (url.endsWith("close")) {
					messageHandler.sendEmptyMessage(99);
				} else if (url.endsWith("reload")) {
					messageHandler.sendEmptyMessage(98);
				} else {
					JSONObject jsonObj = TGHelper.getDicFromURL(url);
					// Unparseable parameters show the invalid-operation tip and still consume the
					// url.
					if (jsonObj == null) {
						TGErrorUtil.showErrorTip(_selfAct, _selfAct.getString(TGErrorUtil.INVALID_OPERATION));
						return true;
					}
					String actionType = TGStringUtil.getStrFromJsonObjByKey("action", jsonObj);
					if (actionType == null || "".equals(actionType.trim())) {
						TGErrorUtil.showErrorTip(_selfAct, _selfAct.getString(TGErrorUtil.INVALID_OPERATION));
						return true;
					}
					DashboardType type = DashboardType.toDashboardType(actionType.toUpperCase());
					// Actions other than OPENURL are consumed with no effect.
					switch (type) {
					case OPENURL:
						TGActivityTransform.openURL(TGStringUtil.getStrFromJsonObjByKey("urlStr", jsonObj), _selfAct);
						break;
					default:
						break;
					}
				}

				urlProcessed = true;
			} else {
				logUtil.dev(" not override url").show();
			}

			return urlProcessed;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			webView.showLoading();
			logUtil.dev("onPageStarted").show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			webView.hideLoading();
			logUtil.dev("onPageFinished").show();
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
			logUtil.dev("onLoadResource :" + url).show();
		}
	}

	/**
	 * Shows JavaScript alerts as native dialogs; the page's script waits until the dialog confirms
	 * jsResult on the UI thread.
	 */
	public static class TGWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
			new TGDialog(_selfAct, message, TGDialog.TGDialogType.CONFIRM_TIP, new TGDialog.OnTGDialogListener() {
				@Override
				public void confirm() {
					_selfAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.hideLoading();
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
		}
	}

}
