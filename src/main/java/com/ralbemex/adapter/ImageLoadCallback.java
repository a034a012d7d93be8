package com.ralbemex.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.avos.avoscloud.cr;
import com.avos.avoscloud.feedback.a_2;

/**
 * Receives attachment bytes, caches them and binds the thumbnail into the holder captured at
 * request time.
 */
class ImageLoadCallback extends cr {
	final FeedbackAdapter adapter;
	final a_2 feedback;
	final FeedbackAdapter.FeedbackViewHolder holder;
	final View.OnClickListener clickListener;

	ImageLoadCallback(FeedbackAdapter adapter, a_2 feedback,
			FeedbackAdapter.FeedbackViewHolder holder,
			View.OnClickListener listener) {
		super();
		this.adapter = adapter;
		this.feedback = feedback;
		this.holder = holder;
		this.clickListener = listener;
	}

	@Override
	public void a(byte[] data, com.avos.avoscloud.k avosException) {
		// On failure nothing is bound, so the view keeps its previous image and stays unclickable.
		if (avosException == null) {
			Bitmap bmp = FeedbackAdapter.imageCache.cacheImage(feedback.e().d(), data);
			// The holder may have been recycled for another row by the time this runs.
			holder.imageView.setImageBitmap(bmp);
			holder.imageView.setOnClickListener(clickListener);
		}
	}
}
