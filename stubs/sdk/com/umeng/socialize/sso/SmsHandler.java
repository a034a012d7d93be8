// Stand-in for Umeng social share: a share target; the ACTION_SEND chooser offers every installed app.
package com.umeng.socialize.sso;

public class SmsHandler {
	public void addToSocialSDK() {
	}
}
