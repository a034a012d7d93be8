// Stand-in for Umeng social share: a share target; the ACTION_SEND chooser offers every installed app.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTargetUrl(String url) {
	}

	public void addToSocialSDK() {
	}
}
