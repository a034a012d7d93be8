/*
 * Sync callback for the AVOS Cloud feedback thread. After comments are sent or fetched, it tells
 * the thread adapter to redraw, whatever the exception argument holds, so both paths end the same
 * way.
 */
package com.ralbemex.credit;

import java.util.List;

class FeedBackUpdateCallback implements com.avos.avoscloud.feedback.FeedbackThread.SyncCallback {

	final FeedBackActivity activity;

	FeedBackUpdateCallback(
			FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCommentsSend(List<com.avos.avoscloud.feedback.Comment> comments, com.avos.avoscloud.AVException e) {
		activity.threadAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCommentsFetch(List<com.avos.avoscloud.feedback.Comment> comments, com.avos.avoscloud.AVException e) {
		activity.threadAdapter.notifyDataSetChanged();
	}

}
