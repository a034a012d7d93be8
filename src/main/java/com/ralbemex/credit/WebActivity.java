/*
 * Shows a web page whose title, URL and token flag come from the launching intent. When the flag
 * is set and a token is stored, every cookie is cleared and a token cookie is set for the URL
 * before it loads. Links open inside the same WebView, and the page sees this activity as the
 * JavaScript object "licaiandroid". The header back button and the hardware back key step back
 * through history before closing, and the right-hand "关闭" button always closes.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralbemex.ui.ContentLoadingSmoothProgressBar;
import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;

public class WebActivity extends BaseActivity implements View.OnClickListener {
	private TextView rightText;
	ContentLoadingSmoothProgressBar progressBar;
	private WebView webView;
	String title;
	/**
	 * Set from WEBPAGE_NEEDTOKEN; it decides whether the token cookie is written before loading.
	 */
	private boolean needToken = false;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// Runs before initHeader and loadUrl, because both read the title and url fields it sets.
		parseIntent(getIntent());
		initHeader();
		webView = (WebView) findViewById(R.id.alipay_web_view);
		progressBar = (ContentLoadingSmoothProgressBar) findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportMultipleWindows(true);
		// 开启 database storage API 功能
		webSettings.setDatabaseEnabled(true);
		// 开启 DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		webView.requestFocus();
		// 不使用缓存
		webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new UrlLoadWebViewClient());
		webView.setWebChromeClient(new WebViewChromeClient(this));
		// From API 17 on, pages can call only methods marked @JavascriptInterface, which here
		// means clickAndroid.
		webView.addJavascriptInterface(this, "licaiandroid");
		if (needToken && !TextUtils.isEmpty(AppConfig.getInstance(this).getAtlToken())) {
			// 同步cookie
			CookieManager.getInstance().removeAllCookie();
			// The token and app id are stored as one cookie string for the target URL.
			String cookieString = "&TOKEN=" + AppConfig.getInstance(this).getAtlToken() + "&APPID="
					+ AppConfig.getInstance(this).getAtlAppId() + "&ALLEDN";
			CookieManager.getInstance().setCookie(url, cookieString);
		}
		webView.loadUrl(url);

	}

	private void parseIntent(Intent intent) {
		// With no intent, title and url stay null and needToken stays false.
		if (intent == null)
			return;
		title = intent.getStringExtra("WEBPAGE_TITLE");
		url = intent.getStringExtra("WEBPAGE_URL");
		needToken = intent.getBooleanExtra("WEBPAGE_NEEDTOKEN", false);
	}

	/**
	 * 初始化标题栏
	 */
	private void initHeader() {
		TextView headerText = (TextView) findViewById(R.id.header_title);
		headerText.setVisibility(View.VISIBLE);
		// An empty or missing title falls back to the app name.
		if (TextUtils.isEmpty(title))
			headerText.setText(getString(R.string.app_name));
		else
			headerText.setText(title);
		fitTitleSize(headerText);
		headerText.setOnClickListener(this);
		findViewById(R.id.header_back).setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.header_right);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("关闭");
		rightText.setOnClickListener(this);
	}

	/**
	 * 自适应标题栏大小
	 */
	private void fitTitleSize(TextView textView) {
		String strContent = textView.getText().toString().trim();
		// Only titles longer than 12 characters are resized.
		if (!TextUtils.isEmpty(strContent) && strContent.length() > 12) {
			Paint paint = textView.getPaint();
			float textSize = textView.getTextSize();
			float textWidth = paint.measureText(strContent);
			textView.measure(0, 0);
			int viewWidth = textView.getMeasuredWidth();
			// Lowers the size one step at a time, measuring the text and the view again after each
			// step, until the text width is no larger than the measured view width.
			while (textWidth > viewWidth) {
				textSize -= 1;
				textView.setTextSize(textSize);
				textWidth = textView.getPaint().measureText(strContent);
				textView.measure(0, 0);
				viewWidth = textView.getMeasuredWidth();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			// Goes back in page history first and closes the screen only when there is no history.
			if (webView.canGoBack())
				webView.goBack();
			else {
				finish();
			}
			break;
		case R.id.header_right:
			finish();
			break;
		}
	}

	/**
	 * 拦截键盘按钮，拦截后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 在当前WebView中加载链接
	 */
	class UrlLoadWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				webView.loadUrl(url);
			} catch (Exception e) {
				Log.e("WebActivity", e.toString());
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	}

	/**
	 * Called from page scripts through the "licaiandroid" object; it ignores its arguments.
	 */
	@JavascriptInterface
	public void clickAndroid(String type, String msg) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
