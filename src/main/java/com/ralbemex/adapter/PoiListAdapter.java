/*
 * Shows LoanProduct rows with a logo, store name, optional distance, area tags, a score and up to
 * four bank offers. getView parses each product's space-separated bank names and @-separated offer
 * texts into SearchCondition entries, moves the user's saved banks to the front and hands the
 * first four to a nested BankSaleAdapter. Clicking the row or any bank entry calls showDetail,
 * which opens ShopDetailActivity. The adapter owns its item list, which setData and addData
 * replace or extend without notifying the list.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralbemex.credit.ShopDetailActivity;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.data.SearchCondition;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.SalePowerView;
import com.ralbemex.ui.SaleTypeView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PoiListAdapter extends BaseAdapter {
	private ArrayList<LoanProduct> items;
	private Context context;
	DecimalFormat distanceFormat = new DecimalFormat("#.0");
	private DisplayImageOptions imageOptions;

	public PoiListAdapter(Context context) {
		this.context = context;
		items = new ArrayList<LoanProduct>();
		// Image options shared by every row: the default logo shows while loading, on failure and
		// for an empty URI; images are cached in memory and on disk, decoded as RGB_565 and drawn
		// with 4dp rounded corners.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.poi_default_logo).showImageOnFail(R.drawable.poi_default_logo).showImageForEmptyUri(R.drawable.poi_default_logo).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(AppUtils.dp2px(context, 4))).build();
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

	/**
	 * These view fields are overwritten at the start of each getView call and are used only within
	 * that call.
	 */
	private ImageView logoView;
	private TextView nameView;
	private TextView distanceView;
	private SalePowerView salePowerView;
	private SaleTypeView saleTypeView;
	private LinearLayout nameTypeLayout;
	private InnerListView bankListView;
	private TextView salePowerValueView;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View layout = convertView;
		if (layout == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			layout = inflater.inflate(R.layout.poi_result_item, parent, false);
		}
		logoView = ViewHolderUtil.findView(layout, R.id.poilist_item_img);
		nameView = ViewHolderUtil.findView(layout, R.id.poilist_name);
		distanceView = ViewHolderUtil.findView(layout, R.id.poilist_distance);
		salePowerView = ViewHolderUtil.findView(layout, R.id.poilist_salelevel);
		saleTypeView = ViewHolderUtil.findView(layout, R.id.poilist_saletype);
		nameTypeLayout = ViewHolderUtil.findView(layout, R.id.poilist_item_name_type_main);
		bankListView = ViewHolderUtil.findView(layout, R.id.poilist_bksale);
		salePowerValueView = ViewHolderUtil.findView(layout, R.id.poilist_salelevel_value);
		final LoanProduct poi = items.get(position);
		saleTypeView.setTypeData(poi.getArea());
		// Requests a redraw of the name and area row after the tags change.
		nameTypeLayout.postInvalidate();
		AppUtils.displayImageWithNetworkCheck(context, logoView, poi.getLogo(), R.drawable.poi_default_logo, imageOptions);
		nameView.setText(poi.getStoreName());
		String distance = poi.getDistance();
		// Distance is shown only when AppConfig reports the same city; otherwise it is cleared so
		// a recycled row shows none.
		if (AppConfig.getInstance(context).isSameCity()) {
			distanceView.setText(AppUtils.formatDistance(distance));
		} else {
			distanceView.setText("");
		}

		ArrayList<SearchCondition> itemArray = new ArrayList<SearchCondition>();
		// Any exception in this block, such as from a null feature or logo URL, skips the rest of
		// it, so no new bank adapter is set.
		try {
			String banks = poi.getFeature().trim();
			String offers = poi.getLogoUrl();
			// Names and offers are paired by index up to the shorter array; empty names from
			// repeated spaces are skipped but still use up an offer, e.g. "A  B" with "x@y@z"
			// pairs A with x and B with z.
			String[] bankArray = banks.split(" ");
			String[] offerArray = offers.split("@");
			for (int i = 0; i < Math.min(bankArray.length, offerArray.length); i++) {
				if (!TextUtils.isEmpty(bankArray[i])) {
					// SearchCondition serves as a holder here: city keeps the bank short name,
					// pageIndex the logo from BankCatalog and keyword the offer text.
					SearchCondition bankSale = new SearchCondition();
					bankSale.setCity(bankArray[i]);
					bankSale.setPageIndex(BankCatalog.getLogoByShortName(bankArray[i]));
					bankSale.setKeyword(offerArray[i]);
					itemArray.add(bankSale);
				}
			}
			String favouriteBanks = AppConfig.getInstance(context).getBankIds();
			// favourite banks are listed first
			if (itemArray.size() > 1 && !TextUtils.isEmpty(favouriteBanks)) {
				// Saved ids are '#'-separated and mapped to bank short names; matching entries go
				// first and the rest follow, each group in its original order. A single entry or
				// no saved banks leaves the order unchanged.
				String[] fbankStr = favouriteBanks.split("#");
				ArrayList<String> fbank = new ArrayList<String>();
				Log.d("POIAdapter", "fbankStr size=" + favouriteBanks.length());
				for (String s : fbankStr) {
					fbank.add(BankCatalog.getBank(s).getShortName());
				}
				Log.d("POIAdapter", "fbank size=" + fbank.size());
				ArrayList<SearchCondition> fav = new ArrayList<SearchCondition>();
				ArrayList<SearchCondition> oth = new ArrayList<SearchCondition>();
				for (final SearchCondition bankSale : itemArray) {
					if (!TextUtils.isEmpty(bankSale.getCity())) {
						if (fbank.contains(bankSale.getCity())) {
							fav.add(bankSale);
						} else {
							oth.add(bankSale);
						}
					}
				}
				itemArray.clear();
				itemArray.addAll(fav);
				itemArray.addAll(oth);
			}
			ArrayList<SearchCondition> finalAttach = new ArrayList<SearchCondition>();
			finalAttach.clear();
			// At most four bank entries are shown, e.g. six entries keep the first four after
			// reordering.
			if (itemArray.size() > 4) {
				for (int i = 0; i < 4; i++) {
					finalAttach.add(itemArray.get(i));
				}
			} else {
				finalAttach.addAll(itemArray);
			}
			BankSaleAdapter bankAdapter = new BankSaleAdapter(context);
			bankListView.setAdapter(bankAdapter);
			bankAdapter.setItems(finalAttach);
			bankAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
		}
		// The score comes from the province field: unparseable text keeps 5 and values below 1
		// become 5. Levels under 10 are shown plus one, e.g. "3" shows 4分 and "0" shows 6分, while
		// 10 or more shows as is; SalePowerView gets the unadjusted level.
		int powerLevel = 5;
		try {
			powerLevel = Integer.valueOf(poi.getProvince());
		} catch (Exception e) {
		}
		if (powerLevel < 1) {
			powerLevel = 5;
		}
		if (powerLevel < 10) {
			salePowerValueView.setText((powerLevel + 1) + "分");
		} else {
			salePowerValueView.setText(powerLevel + "分");
		}
		salePowerView.setTypeData(powerLevel);
		// Background and both click listeners are set on every bind, so they point at the product
		// this row now shows.
		layout.setBackgroundResource(com.huishuakapa19.credit.R.drawable.list_selector);
		layout.setOnClickListener(new PoiClickListener(this, poi));
		bankListView.setOnItemClickListener(new PoiItemClickListener(this, poi));
		return layout;
	}

	/**
	 * Starts ShopDetailActivity for the POI; GPS_VALUE is built as "latitude,longitude".
	 */
	void showDetail(LoanProduct poi) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ShopDetailActivity.class);
		intent.putExtra("SHOP_ID", poi.getStoreId());
		intent.putExtra("SHOP_NAME", poi.getStoreName());
		intent.putExtra("GPS_VALUE", poi.getLatitude() + "," + poi.getLongitude());
		context.startActivity(intent);
	}

	/**
	 * Replaces the list with a copy of the given items; the caller must call notifyDataSetChanged.
	 */
	public void setData(ArrayList<LoanProduct> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	public void addData(ArrayList<LoanProduct> items) {
		this.items.addAll(items);
	}
}
