/*
 * Shows topic shortcuts whose title is the item's access token, with a colour cycling through four
 * resources, and an image taken either from a local drawable id or from a URL in the item's user
 * name. Rows are recycled, with child views cached by ViewHolderUtil, and clicking a row opens its
 * topic through TopicClickListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.UserAccount;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class TopicQuickAdapter extends BaseAdapter {
	Context context;
	ArrayList<UserAccount> items;
	/**
	 * Title colours repeat every four rows: position 5 uses index 5 % 4 = 1, the second colour.
	 */
	private static final int[] titleColors = { R.color.voucher_topic_quick_title1_color, R.color.voucher_topic_quick_title2_color, R.color.voucher_topic_quick_title3_color, R.color.voucher_topic_quick_title4_color };

	public TopicQuickAdapter(Context context) {
		this.context = context;
		items = new ArrayList<UserAccount>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the UserAccount.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.topic_quick_item, parent, false);
		}
		TextView tvText = ViewHolderUtil.findView(convertView, R.id.topic_quick_item_title);
		ImageView tvImage = ViewHolderUtil.findView(convertView, R.id.topic_quick_item_img);
		tvText.setText(items.get(position).getAccessToken());
		tvText.setTextColor(context.getResources().getColor(titleColors[position % titleColors.length]));
		// A "local.ralbemex.img" marker means the rest of the string is a drawable resource id; a
		// value that fails to parse is ignored.
		if(!TextUtils.isEmpty(items.get(position).getUserName()) && items.get(position).getUserName().contains("local.ralbemex.img")){
			String imgRes = items.get(position).getUserName().replaceAll("local.ralbemex.img", "");
			
			// An unparseable remainder throws inside the try and leaves whatever image the
			// recycled view already showed.
			try{
				tvImage.setImageResource(Integer.valueOf(imgRes));
			}catch(Exception ex){
				
			}
		}else{
			// Any other value is passed to AppUtils.displayImage together with the quick default
			// drawable.
			AppUtils.displayImage(tvImage, items.get(position).getUserName(), R.drawable.voucher_quick_default, null);
		}
		convertView.setOnClickListener(new TopicClickListener(this, position));
		return convertView;
	}

	/**
	 * Replaces the items without notifying the list; the caller must call notifyDataSetChanged.
	 */
	public void setData(ArrayList<UserAccount> items) {
		
		this.items.clear();
		this.items.addAll(items);
	}

}
