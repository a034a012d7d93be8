/*
 * Backs a list of favourite loan products. setShops copies a new list into the adapter and
 * refreshes it, and getView builds or reuses each row, fills it from the LoanProduct at that
 * index, and wires three listeners. A row click opens the detail screen. A touch on the delete
 * button stops the parent list from taking over the gesture, and the delete click handler receives
 * the adapter, position, row and holder. deleteOnServer starts a delete request only when none is
 * running, and the request reports back through the adapter's AdapterHandler.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.network.StoreDetailRequest;
import com.ralbemex.ui.SaleTypeView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FavourateAdapter extends BaseAdapter {
	Context context;

	/**
	 * Formats kilometres with one decimal place, so 1530 m is shown as "1.5km" in getView.
	 */
	DecimalFormat distanceFormat = new DecimalFormat("#.0");
	/**
	 * Corner radius in dp for the rounded logo; it is turned into pixels when displayOptions is
	 * built.
	 */
	private int cornerRadius = 10;
	/**
	 * Most recent delete request, kept so deleteOnServer can tell whether one is still running.
	 */
	private StoreDetailRequest deleteRequest;
	/**
	 * Reference to this adapter that is passed to the row listeners.
	 */
	private FavourateAdapter self;
	private Handler handler = new AdapterHandler(this);
	private boolean loading = false;
	private DisplayImageOptions displayOptions;
	/**
	 * Slides a view to the right by its own full width.
	 */
	Animation slideAnimation;

	/**
	 * Adapter-owned list of rows, filled through setShops.
	 */
	ArrayList<LoanProduct> shops;

	public FavourateAdapter(Context context) {
		this.context = context;
		this.shops = new ArrayList<LoanProduct>();

		slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

		// The default logo shows while loading, on failure and for an empty URI. Results are
		// cached in memory and on disk, RGB_565 uses half the memory per pixel of ARGB_8888, and
		// corners are rounded by cornerRadius dp.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.poi_default_logo)
				.showImageOnFail(R.drawable.poi_default_logo).showImageForEmptyUri(R.drawable.poi_default_logo).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(AppUtils.dp2px(context, cornerRadius))).build();
		self = FavourateAdapter.this;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the layout once and caches its child views in a ViewHolder stored as
		// the tag. A recycled row takes the holder back from the tag, so findViewById runs only on
		// inflation.
		if (convertView == null) {
			LayoutInflater listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			// attachToRoot is false so the list adds the row itself.
			convertView = listContainer.inflate(R.layout.swipe_favorate_item, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.poiImage = (ImageView) convertView.findViewById(R.id.poilist_item_img);

			viewHolder.nameView = (TextView) convertView.findViewById(R.id.poilist_name);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.poilist_distance);
			viewHolder.bankView = (TextView) convertView.findViewById(R.id.poilist_banklist);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.poilist_content);
			viewHolder.goodView = (TextView) convertView.findViewById(R.id.poilist_good);
			viewHolder.saleTypeView = (SaleTypeView) convertView.findViewById(R.id.poilist_saletype);
			viewHolder.deleteButton = convertView.findViewById(R.id.favorate_delete_new);
			viewHolder.itemLeft = convertView.findViewById(R.id.item_left);
			viewHolder.itemView = convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final LoanProduct shop = shops.get(position);
		viewHolder.saleTypeView.setTypeData(shop.getArea());
		AppUtils.displayImageWithNetworkCheck(context, viewHolder.poiImage, shop.getLogo(),
				R.drawable.poi_default_logo, displayOptions);
		viewHolder.nameView.setText(shop.getStoreName());
		// Distance text by range: 50 gives "<100m", 250.7 gives "250m" (the cast truncates), 1530
		// gives "1.5km", and a negative value gives empty text. A missing or non-numeric value
		// throws inside Float.valueOf, and the catch leaves the text empty.
		float distance = -1f;
		String distanceStr = "";
		try {
			distance = Float.valueOf(shop.getDistance());
			if (distance < 0) {
				distanceStr = "";
			} else if (distance < 100) {
				distanceStr = "<100m";
			} else if (distance < 1000) {
				distanceStr = ((int) distance) + "m";
			} else {
				distanceStr = distanceFormat.format(distance / 1000) + "km";
			}
		} catch (Exception e) {
			distanceStr = "";
		}
		viewHolder.distanceView.setText(distanceStr);
		viewHolder.bankView.setText(shop.getFeature());
		viewHolder.contentView.setText(shop.getLogoUrl());
		// Cleared on every bind so a recycled row keeps no old text.
		viewHolder.goodView.setText("");

		convertView.setBackgroundResource(R.drawable.list_selector);

		// Listeners are set again on every bind so a recycled row acts on its current shop and
		// position, not the one it showed last.
		convertView.setOnClickListener(new ItemClickListener(self, shop));
		// 按钮处理
		viewHolder.deleteButton.setOnTouchListener(new ItemTouchListener(self, parent));
		viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(self, position, convertView, viewHolder, shop));

		return convertView;
	}



	/**
	 * Starts a delete only when there is no earlier request or the earlier one has finished. A
	 * call made while one is running is dropped, not queued.
	 */
	void deleteOnServer(String id) {
		if (deleteRequest == null || !deleteRequest.isRunning()) {
			String deleteUrl = AppConfig.getInstance(context).getCheapCollectDelUrl();
			deleteRequest = new StoreDetailRequest(context, handler, deleteUrl,id);
			deleteRequest.start();
		}
	}

	/**
	 * Child views of one row, cached in the row's tag; itemView is the row itself.
	 */
	public class ViewHolder {
		// 显示图片
		private ImageView poiImage;
		// 文字说明
		private TextView nameView, distanceView, bankView, contentView, goodView;
		private SaleTypeView saleTypeView;

		public View itemView;
		public View itemLeft;
		// 是否已经选中，默认未选中
		public boolean selected = false;
		public View deleteButton;
	}

	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list
	 * appear only after another setShops; notifyDataSetChanged then redraws the rows.
	 */
	public void setShops(ArrayList<LoanProduct> newshops) {
		shops.clear();
		shops.addAll(newshops);
		notifyDataSetChanged();
	}

}
