// Stand-in for Umeng social share: openShare opens Android's ACTION_SEND chooser with the text and link.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	private String content;
	private String webSite;

	public void setShareContent(String content) {
		this.content = content;
	}

	/**
	 * Unlike Umeng, the image is dropped; only text and link are shared.
	 */
	public void setShareMedia(UMImage image) {
	}

	public void setAppWebSite(String url) {
		this.webSite = url;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, webSite == null ? content : content + " " + webSite);
		try {
			activity.startActivity(Intent.createChooser(send, null));
		} catch (ActivityNotFoundException e) {
		}
	}
}
