// Stand-in for Umeng social share: a share target; the ACTION_SEND chooser offers every installed app.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTargetUrl(String url) {
	}

	public void addToSocialSDK() {
	}
}
