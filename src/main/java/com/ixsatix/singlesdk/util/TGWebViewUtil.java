/*
 * Applies the SDK's default WebView settings and loads a bundled HTML error page into a WebView.
 */
package com.ixsatix.singlesdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixsatix.singlesdk.R;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class TGWebViewUtil {

	/**
	 * 配置WebView
	 * @param webView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void configDefaultWebView(WebView webView) {
		// clearCache(true) also removes cached files on disk, so every configured view starts
		// without cached pages.
		webView.clearCache(true); 
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus(View.FOCUS_UP);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	/**
	 * 在WebView中显示本地错误页
	 * @param act
	 * @param targetWebView
	 */
	public static void showErrorPage(Activity act, WebView targetWebView) {
		String data = "";
		// try-with-resources closes the resource stream; if reading fails, the WebView is left
		// unchanged.
		try (InputStream is = act.getResources().openRawResource(R.raw.tg_error_page)) {
			// IOUtils.toString without a charset decodes with the platform default charset.
			data = IOUtils.toString(is);  
		} catch (Exception e) {
			e.printStackTrace();
			return ;
		}

		// With a null base URL the page loads as about:blank, with no base for relative links.
		targetWebView.loadDataWithBaseURL(null, data,  
				"text/html", "utf-8", null);
	}
}
