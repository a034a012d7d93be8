package com.ralbemex.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.avos.avoscloud.GetDataCallback;
import com.avos.avoscloud.feedback.Comment;

/**
 * Receives attachment bytes, caches them and binds the thumbnail into the holder captured at
 * request time, if it still shows this comment.
 */
class ImageLoadCallback extends GetDataCallback {
	final FeedbackAdapter adapter;
	final Comment feedback;
	final FeedbackAdapter.FeedbackViewHolder holder;
	final View.OnClickListener clickListener;

	ImageLoadCallback(FeedbackAdapter adapter, Comment feedback,
			FeedbackAdapter.FeedbackViewHolder holder,
			View.OnClickListener listener) {
		super();
		this.adapter = adapter;
		this.feedback = feedback;
		this.holder = holder;
		this.clickListener = listener;
	}

	@Override
	public void done(byte[] data, com.avos.avoscloud.AVException avosException) {
		// On failure nothing is bound, so the view keeps its previous image and stays unclickable.
		if (avosException == null) {
			Bitmap bmp = FeedbackAdapter.imageCache.cacheImage(feedback.getAttachment().getUrl(), data);
			// The holder may have been recycled for another row by the time this runs; its tag
			// holds the comment it shows now.
			if (holder.imageView.getTag() == feedback) {
				holder.imageView.setImageBitmap(bmp);
				holder.imageView.setOnClickListener(clickListener);
			}
		}
	}
}
