/*
 * Lists ActivityItem articles with a thumbnail, a colored title and a short HTML preview. Titles
 * are colored read or unread from states loaded once from ArticleHistoryDao. In each row, the
 * subtitle is the visible title, the title is the read key, icon holds the preview text, url holds
 * the image and tag holds the page address. Taps go to NewsClickListener, which updates both the
 * store and readStates.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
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
import com.ralbemex.data.ActivityItem;
import com.ralbemex.database.ArticleHistoryDao;
import com.ralbemex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {

	Context context;
	List<ActivityItem> items;
	private DisplayImageOptions displayOptions;
	class NewsViewHolder {
		ImageView image;
		TextView title, content;
	}
	ArticleHistoryDao readStore;
	/**
	 * The constructor replaces this with the stored states for category 1, keyed by item title,
	 * where true means read.
	 */
	HashMap<String, Boolean> readStates = new HashMap<String, Boolean>();
	
	public NewsListAdapter(Context context)
	{
		this.context = context;
		this.items = new ArrayList<ActivityItem>();
		readStore = ArticleHistoryDao.getInstance(context);
		readStates = readStore.getReadStates(1);
		
		// Rows show poi_default_logo while loading, on failure and for an empty URL. Images are
		// cached in memory and on disk, decoded as RGB_565 and drawn with corners rounded by 4 dp
		// converted to pixels.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.poi_default_logo)
		.showImageOnFail(R.drawable.poi_default_logo)
		.showImageForEmptyUri(R.drawable.poi_default_logo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(AppUtils.dp2px(context, 4)))
		.build();
	}
	
	public void setItems(List<ActivityItem> items)
	{
		// A null list is ignored and the current rows stay. Otherwise the contents are copied and
		// the list redraws.
		if (items == null) return;
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder = null;
		
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gongluelist, parent, false);

			holder = new NewsViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);

			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		ActivityItem item = items.get(position);
		String title = item.getSubtitle();
		String readKey = item.getTitle();
		
		Boolean readState = readStates.get(readKey);
		// Only an explicit true counts as read; a missing key or false shows the unread color.
		if (Boolean.TRUE.equals(readState)) {
			holder.title.setTextColor(context.getResources().getColor(R.color.read_color));
		} else {
			holder.title.setTextColor(context.getResources().getColor(R.color.unread_color));
		}
		holder.title.setText(title);
		
		String content = item.getIcon();
		// Previews longer than 34 characters are cut to their first 34 before HTML parsing; for
		// example, a 50-character string keeps 34. Empty or null content skips the cut.
		if (!TextUtils.isEmpty(content) && content.length() > 34) {
			content = content.substring(0, 34);
		}
		holder.content.setText(Html.fromHtml(content));
		
		String imagePath = item.getUrl();
		AppUtils.displayImageWithNetworkCheck(context, holder.image, imagePath, R.drawable.poi_default_logo, displayOptions);
		
		String webUrl = item.getTag();
		
		convertView.setBackgroundResource(R.drawable.common_btn_selector);
		// A fresh listener is built on each bind, capturing this bind's read state and title view.
		convertView.setOnClickListener(new NewsClickListener(this, readState, readKey, holder.title, title, webUrl));
		return convertView;
	}

}
