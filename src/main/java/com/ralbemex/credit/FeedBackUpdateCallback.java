package com.ralbemex.credit;

import java.util.List;

/**
 * Both feedback sync callbacks only redraw the thread list; their arguments are not read.
 */
class FeedBackUpdateCallback implements com.avos.avoscloud.feedback.c.a_2 {

	final FeedBackActivity activity;

	FeedBackUpdateCallback(
			FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(List<com.avos.avoscloud.feedback.a_2> arg0, com.avos.avoscloud.k arg1) {
		activity.threadAdapter.notifyDataSetChanged();
	}

	@Override
	public void b(List<com.avos.avoscloud.feedback.a_2> arg0, com.avos.avoscloud.k arg1) {
		activity.threadAdapter.notifyDataSetChanged();
	}

}
