/*
 * Shows the comments of a feedback thread as chat rows, with different layouts for user comments
 * and developer replies, and shows attachments as thumbnails. The nested ImageCache keeps
 * thumbnails in memory and in an img folder under the external cache directory. A row whose
 * thumbnail is missing starts a background download, and its ImageLoadCallback caches the bytes
 * and fills the row. Tapping an image opens the full cached file through ImageClickListener. The
 * comment list is read from the thread on every call.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.feedback.Comment;
import com.huishuakapa19.credit.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

public class FeedbackAdapter extends BaseAdapter {
	public static class ImageCache {
		/**
		 * Cache files are named after the URL's last path segment, so two URLs ending in the same
		 * segment share one file.
		 */
		static String getFileName(String url) {
			Uri uri = Uri.parse(url);
			return uri.getLastPathSegment();
		}

		public static File getCacheFile(String url) {
			// This uses the library's application context, so it works without an adapter
			// instance; mkdirs creates the folder on first use.
			File folder = new File(com.avos.avoscloud.AVOSCloud.applicationContext.getExternalCacheDir(), "img");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			return new File(folder, getFileName(url));
		}
		
		/**
		 * thumbnail file is named '***.tn'
		 */
		static File getThumbnailFile(String url) {
			File folder = new File(com.avos.avoscloud.AVOSCloud.applicationContext.getExternalCacheDir(), "img");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			return new File(folder, getFileName(url) + ".tn");
		}

		android.support.v4.util.LruCache<String, Bitmap> cache;
		Context context;

		public ImageCache(Context context) {
			this.context = context;
			cache = new android.support.v4.util.LruCache<String, Bitmap>(20);
		}

		/**
		 * Checks the in-memory cache first, then decodes the thumbnail file from disk. It returns
		 * null when neither has the image, and getView treats that as the signal to download.
		 */
		public Bitmap getBitmap(String url) {
			Bitmap bmp = cache.get(url);
			if (bmp == null) {
				bmp = BitmapFactory.decodeFile(getThumbnailFile(url).getAbsolutePath());
			}
			return bmp;
		}

		/**
		 * Writes the original bytes to the cache file and a JPEG thumbnail to the .tn file, then
		 * returns the thumbnail decoded from memory. On an I/O error it prints the stack trace and
		 * returns null; both streams are closed either way.
		 */
		public Bitmap cacheImage(String url, byte[] data) {
			Bitmap retBmp = null;
			OutputStream out = null;
			OutputStream thumbOut = null;
			try {
				/*
				 * generate a thumbnail
				 */
				Bitmap bmp = Bitmap.createScaledBitmap(
						BitmapFactory.decodeByteArray(data, 0, data.length), 150, 150, false);
				// Scaling ignores the aspect ratio, so every thumbnail is exactly 150 by 150
				// pixels.
				ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArray);
				byte[] thumbData = byteArray.toByteArray();

				out = new FileOutputStream(getCacheFile(url), true);
				out.write(data);

				thumbOut = new FileOutputStream(getThumbnailFile(url), true);
				thumbOut.write(thumbData);

				retBmp = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				com.avos.avoscloud.AVPersistenceUtils.closeQuietly(out);
				com.avos.avoscloud.AVPersistenceUtils.closeQuietly(thumbOut);
			}
			return retBmp;
		}
	}

	public class FeedbackViewHolder {
		TextView contentView;
		TextView timestampView;
		ImageView imageView;
	}

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	Context context;

	private com.avos.avoscloud.feedback.FeedbackThread conversation;
	/**
	 * Static, so all adapters share one thumbnail cache.
	 */
	public final static ImageCache imageCache = new ImageCache(com.avos.avoscloud.AVOSCloud.applicationContext);

	public FeedbackAdapter(Context context, com.avos.avoscloud.feedback.FeedbackThread conversation) {
		this.context = context;
		this.conversation = conversation;
	}

	@Override
	public int getCount() {
		return conversation.getCommentsList().size();

	}

	@Override
	public Object getItem(int position) {
		return conversation.getCommentsList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackViewHolder holder = null;

		// Only new rows inflate a layout. Because getViewTypeCount is 2 and getItemViewType
		// separates user comments from developer replies, a recycled view always has the layout
		// that matches its row.
		if (null == convertView) {
			if (getItemViewType(position) == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.feedback_user_reply_custom, parent, false);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.feedback_dev_reply_custom, parent, false);
			}
			holder = new FeedbackViewHolder();
			holder.contentView = (TextView) convertView.findViewById(R.id.custom_feedback_content);
			holder.timestampView = (TextView) convertView
					.findViewById(R.id.custom_feedback_timestamp);
			holder.imageView = (ImageView) convertView.findViewById(R.id.custom_feedback_image);
			convertView.setTag(holder);
		} else {
			holder = (FeedbackViewHolder) convertView.getTag();
		}

		Comment comment = (Comment) getItem(position);
		// The tag records which comment this image view currently shows. ImageLoadCallback
		// compares it before binding a late download.
		holder.imageView.setTag(comment);

		if (comment.getAttachment() == null || comment.getAttachment().getUrl() == null) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(comment.getContent());
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.contentView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			ImageClickListener clickListener = new ImageClickListener(this, comment);
			Bitmap bmp = imageCache.getBitmap(comment.getAttachment().getUrl());
			if (bmp == null) {
				// Cleared while loading so a recycled row cannot open the previous comment's
				// image.
				holder.imageView.setOnClickListener(null);
				comment.getAttachment().getDataInBackground(new ImageLoadCallback(this, comment, holder, clickListener));
			} else {
				holder.imageView.setImageBitmap(bmp);
				holder.imageView.setOnClickListener(clickListener);
			}
		}

		holder.timestampView.setText(dateFormat.format(comment.getCreatedAt()));
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		Comment comment = (Comment) getItem(position);
		// User comments map to type 0 and all others to 1. Values must stay below
		// getViewTypeCount.
		return comment.getCommentType().equals(Comment.CommentType.USER) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
