/*
 * Registers the app with the WeChat SDK on construction, using the ID from AppUtils.getWxAppId,
 * and then sends login authorization requests. sendAuthRequest checks that WeChat is installed and
 * supports the API, showing a toast if not, before sending a user-info scope request.
 */
package com.ralbemex.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXLoginHelper {

	private IWXAPI api;
	private Context context;
	private String appId;

	public WXLoginHelper(Context context) {
		// Keeps the application context so the helper does not hold a reference to an Activity.
		this.context = context.getApplicationContext();
		appId = AppUtils.getWxAppId(this.context);
		registerWxApi();
	}

	private void registerWxApi() {
		api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
	}

	public void sendAuthRequest() {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您没有安装微信应用", Toast.LENGTH_SHORT).show();
		} else if (!api.isWXAppSupportAPI()) {
			Toast.makeText(context, "您的微信版本不支持该功能，请升级您的微信", Toast.LENGTH_SHORT).show();
		} else {
			final SendAuth.Req req = new SendAuth.Req();
			Bundle bundle = new Bundle();
			bundle.putString("appid", appId);
			req.scope = "snsapi_userinfo";
			req.state = "ralbemex_weixin_login";
			api.sendReq(req);
		}
	}

}
