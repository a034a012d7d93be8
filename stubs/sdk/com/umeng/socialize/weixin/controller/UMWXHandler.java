// Stand-in for Umeng social share: a share target; the ACTION_SEND chooser offers every installed app.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void addToSocialSDK() {
	}

	public void setTargetUrl(String url) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void setTitle(String title) {
	}
}
