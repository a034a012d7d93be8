/*
 * Passes WebView progress and title events back to WebActivity. The progress bar is hidden only
 * when progress reaches 100.
 */
package com.ralbemex.credit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient 内部逻辑用于在WebView加载过程中更新WebActivity中的进度条以及根据WebView返回的页面标题来更新WebActivity
 * 的标题
 */
class WebViewChromeClient extends WebChromeClient {

	final WebActivity activity;

	WebViewChromeClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.progressBar.hide();
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// Each received title overwrites the stored one; this class does not display it.
		activity.title = title;
	}

}
