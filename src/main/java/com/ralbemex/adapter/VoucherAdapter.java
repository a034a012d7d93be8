/*
 * List adapter for shop vouchers held as BankContact entries. Each row shows a rounded remote
 * image, a title, a raise line, a shop name, a formatted distance and an optional bank logo, and
 * opens the shop detail screen on click. In these rows, email is the shop name, remark the
 * distance, weibo a bank id, address the image URL and logo the raise text.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.huishuakapa19.credit.R;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.BankContact;
import com.ralbemex.util.AppUtils;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter {
	Context context;
	private ArrayList<BankContact> vouchers;
	public static boolean scrollPending = false;
	private int scrollTarget;
	private DisplayImageOptions displayOptions;
	/**
	 * Corner radius in dp for the rounded image displayer.
	 */
	private int cornerRadius = 4;
	private TextView titleView;
	private TextView raiseView;
	private TextView shopNameView;
	private TextView distanceView;
	private ImageView imageView;
	private ImageView bankLogoView;
	public VoucherAdapter(Context context) {
		super();
		this.context = context;
		vouchers = new ArrayList<BankContact>();
		// Options are built once per adapter. They use one placeholder for loading, failure and an
		// empty URL, cache in memory and on disk, use RGB_565 bitmaps, and round the corners at
		// the radius converted to pixels.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_big)
				.showImageOnFail(R.drawable.default_big)
				.showImageForEmptyUri(R.drawable.default_big).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(AppUtils.dp2px(context, cornerRadius))).build();
	}

	@Override
	public int getCount() {
		return vouchers.size();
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
					R.layout.voucher_item, parent, false);
		}
		final BankContact voucher = vouchers.get(position);
		imageView = ViewHolderUtil.findView(convertView, R.id.voucher_item_img);
		titleView = ViewHolderUtil.findView(convertView, R.id.voucher_item_title);
		raiseView = ViewHolderUtil.findView(convertView, R.id.voucher_item_raise);
		shopNameView = ViewHolderUtil.findView(convertView, R.id.voucher_item_shopname);
		distanceView = ViewHolderUtil.findView(convertView, R.id.voucher_item_distance);
		bankLogoView = ViewHolderUtil.findView(convertView, R.id.voucher_item_banklogo);
		shopNameView.setText(voucher.getEmail());
		distanceView.setText(AppUtils.formatDistance(voucher.getRemark()));
		
		// An empty bank id hides the logo; otherwise the logo is looked up by that id. Both
		// branches set visibility because a recycled row may have had the other state.
		if(TextUtils.isEmpty(voucher.getWeibo())){
			bankLogoView.setVisibility(View.GONE);
		}else{
			bankLogoView.setVisibility(View.VISIBLE);
			bankLogoView.setImageResource(BankCatalog.getLogoById(voucher.getWeibo()));
		}
		AppUtils.displayImageWithNetworkCheck(context, imageView, voucher.getAddress(),
				R.drawable.default_big, displayOptions);
		
		// Without a bank name, the title falls back to the shop name. With one, the bank's short
		// name is placed in front with two spaces, so short name "X" and bank name "Y" give "X
		// Y"; an empty-string short name gives just the bank name.
		if(TextUtils.isEmpty(voucher.getBankName())){
			titleView.setText(voucher.getEmail());
		}else{
			String prefix = BankCatalog.getShortNameById(voucher.getWeibo());
			if(!TextUtils.isEmpty(prefix)){
				prefix += "  ";
			}
			titleView.setText(prefix+voucher.getBankName());
		}
		raiseView.setText(voucher.getLogo());
		convertView.setOnClickListener(new VoucherClickListener(this,voucher));
		return convertView;
	}

	/**
	 * Appends for paging, while setVouchers replaces the list. Neither method notifies the list,
	 * so callers must call notifyDataSetChanged.
	 */
	public void addVouchers(ArrayList<BankContact> items) {
		this.vouchers.addAll(items);
	}

	public void setVouchers(ArrayList<BankContact> items) {
		this.vouchers.clear();
		this.vouchers.addAll(items);
	}
}
