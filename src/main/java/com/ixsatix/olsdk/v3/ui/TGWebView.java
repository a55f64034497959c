package com.ixsatix.olsdk.v3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * The SDK's web page view; showLoading puts a TGLoadingView mark over the page until hideLoading.
 */
public class TGWebView extends WebView {

	private TGLoadingView loadingView;

	public TGWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showLoading() {
		if (loadingView == null) {
			loadingView = new TGLoadingView(getContext(), null);
			addView(loadingView);
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
