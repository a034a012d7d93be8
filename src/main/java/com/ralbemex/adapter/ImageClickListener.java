/*
 * Opens a feedback attachment in an app that handles images, pointing at the full-size file
 * written by ImageCache.cacheImage rather than the thumbnail. FeedbackAdapter attaches it only
 * after a thumbnail has been found or loaded.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.avos.avoscloud.feedback.Comment;

import java.io.File;

class ImageClickListener implements View.OnClickListener {
	final FeedbackAdapter adapter;
	final Comment feedback;

	ImageClickListener(FeedbackAdapter adapter, Comment feedback) {
		this.adapter = adapter;
		this.feedback = feedback;
	}

	@Override
	public void onClick(View view) {
		Uri uri;
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File file = FeedbackAdapter.ImageCache.getCacheFile(feedback.getAttachment().getUrl());
		uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "image/*");
		adapter.context.startActivity(intent);
	}
}
