// Stand-in for the Tencent WeChat SDK (a sign-in service): WeChat counts as installed while `installed` is set;
// an auth request starts the app's *.wxapi.WXEntryActivity with an auth code the replacement server accepts.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static boolean installed = true;

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return installed;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean isWXAppSupportAPI() {
				return installed;
			}

			public boolean sendReq(BaseReq req) {
				// Unlike WeChat, only auth requests are acted on; shares and other requests return
				// false.
				if (!installed || !(req instanceof SendAuth.Req))
					return false;
				try {
					ActivityInfo[] acts = context.getPackageManager().getPackageInfo(context.getPackageName(),
							PackageManager.GET_ACTIVITIES).activities;
					for (ActivityInfo a : acts) {
						if (a.name.endsWith(".wxapi.WXEntryActivity")) {
							Intent it = new Intent().setClassName(context, a.name)
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
									.putExtra("errCode", 0).putExtra("code", "stubwx:stub_openid_1");
							context.startActivity(it);
							return true;
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
				}
				return false;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("errCode"))
					return false;
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra("errCode", 0);
				resp.code = intent.getStringExtra("code");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
