/*
 * List adapter for activity coupons: each row shows a rounded remote image, a subtitle and a
 * summary, and opens a web page on click. Rows pulse each time they are bound, unless a scroll
 * target is pending. In that case only the target row pulses, and it then clears the pending flag.
 * The flag is static, so it is shared by every CouponAdapter instance.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.huishuakapa19.credit.R;
import com.ralbemex.data.ActivityItem;
import com.ralbemex.util.AppUtils;
import com.ralbemex.util.ViewAnimations;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {
	Context context;
	private ArrayList<ActivityItem> items;
	public static boolean scrollPending = false;
	private int scrollTarget;
	private DisplayImageOptions displayOptions;
	/**
	 * Corner radius in dp, converted to pixels for the rounded displayer.
	 */
	private int cornerRadius = 10;
	private TextView titleView;
	private TextView lookView;
	private ImageView imageView;
	
	public CouponAdapter(Context context) {
		super();
		this.context = context;
		items = new ArrayList<ActivityItem>();
		// Image options are built once per adapter. They use the same placeholder for loading,
		// failure and an empty URL, cache in memory and on disk, and use RGB_565 bitmaps, which
		// take half the memory of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_mid)
				.showImageOnFail(R.drawable.default_mid)
				.showImageForEmptyUri(R.drawable.default_mid).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(AppUtils.dp2px(context, cornerRadius))).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setScrollTarget(boolean pending, int position) {
		scrollPending = pending;
		this.scrollTarget = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_youhuilist, parent, false);
		}
		final ActivityItem coupon = items.get(position);
		imageView = ViewHolderUtil.findView(convertView, R.id.youhui_item_img);
		titleView = ViewHolderUtil.findView(convertView, R.id.youhui_item_title);
		lookView = ViewHolderUtil.findView(convertView, R.id.youhui_item_look);
		AppUtils.displayImageWithNetworkCheck(context, imageView, coupon.getUrl(),
				R.drawable.default_mid, displayOptions);
		titleView.setText(coupon.getSubtitle());
		lookView.setText(coupon.getSummary());
		convertView.setOnClickListener(new CouponClickListener(this,coupon));
		// While a target is pending, the other rows bind without animation. For example, after
		// setScrollTarget(true, 5), rows 0 to 4 stay still and row 5 pulses and clears the flag;
		// after that, every bind pulses again.
		if (scrollPending) {
			if (position == scrollTarget) {
				ViewAnimations.pulseView(convertView);
				scrollPending = false;
			}
		} else {
			ViewAnimations.pulseView(convertView);
		}
		return convertView;
	}

	/**
	 * Appends without clearing, while setItems replaces the list; neither method notifies the
	 * list.
	 */
	public void addItems(ArrayList<ActivityItem> items) {
		this.items.addAll(items);
	}

	public void setItems(ArrayList<ActivityItem> items) {
		this.items.clear();
		this.items.addAll(items);
	}
}
