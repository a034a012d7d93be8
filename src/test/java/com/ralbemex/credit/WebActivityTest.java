package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ralbemex.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebActivityTest.CookieWebView.class)
public class WebActivityTest {

	/** A WebView that keeps the cookie each page request would carry. */
	@Implements(WebView.class)
	public static class CookieWebView extends ShadowWebView {
		/**
		 * Static, so the test can read it after the activity has built its own WebView. It holds
		 * the cookie of the last URL loaded.
		 */
		static String sent;

		@Implementation
		@Override
		protected void loadUrl(String url) {
			// Read before the load starts, so this is the cookie that request would carry.
			sent = CookieManager.getInstance().getCookie(url);
			super.loadUrl(url);
		}
	}

	@Test
	public void aPageThatNeedsTheTokenIsRequestedWithIt() {
		// The token and app id come from the saved login and must appear in the page's cookie
		// exactly as asserted below.
		AppConfig.getInstance(RuntimeEnvironment.getApplication()).saveAtlLogin("tok1", "app1");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("WEBPAGE_URL", "http://127.0.0.1/page.html")
				.putExtra("WEBPAGE_NEEDTOKEN", true);
		Robolectric.buildActivity(WebActivity.class, i).setup();
		assertEquals("&TOKEN=tok1&APPID=app1&ALLEDN", CookieWebView.sent);
	}
}
