/*
 * Binds a list of UserProfile records to bank rows, each showing a logo, a phone:email title, a
 * note, an optional web link and a nested list of detail lines split from the HTML address. Rows
 * with more than two lines are collapsed to two unless the item is checked. Clicking the divider
 * goes through ExpandClickListener to the registered FavorableToggleListener; the adapter itself
 * never changes isChecked. The remark link opens a web page through FavorableLinkClickListener,
 * and row widgets are cached in a ViewHolder kept in the row's tag.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.UserProfile;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class BankListAdapter extends BaseAdapter {
	private ArrayList<UserProfile> data;
	/**
	 * Read directly by FavorableLinkClickListener to start its activity.
	 */
	Context context;
	/**
	 * Package-private so ExpandClickListener can call it; it stays null until setListener is
	 * called.
	 */
	FavorableToggleListener listener;

	public BankListAdapter(ArrayList<UserProfile> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the row widgets only for a new row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_detail_bank_item, parent, false);
			holder.logo = (ImageView) convertView.findViewById(R.id.bank_logo);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.bank_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.bank_time);
			holder.openCardView = (TextView) convertView
					.findViewById(R.id.shopdetail_opencard);
			holder.detailList = (ListView) convertView
					.findViewById(R.id.bank_detail_more_listView);
			holder.expandArrow = (ImageView) convertView
					.findViewById(R.id.bank_detail_more);
			holder.divider = convertView.findViewById(R.id.bank_detail_more_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserProfile item = data.get(position);
		// The logo is looked up in two steps, name to bank id, then id to drawable resource.
		int res = BankCatalog.getLogoById(BankCatalog.getIdByName(item.getName()));
		holder.logo.setImageResource(res);
		String title = item.getPhone() + ":" + item.getEmail();
		holder.titleView.setText(title);
		holder.timeView.setText(item.getNote());
		// A null or empty remark hides the link; any other value becomes the URL opened when the
		// link is clicked.
		if (item.getRemark() == null || "".equals(item.getRemark())) {
			holder.openCardView.setVisibility(View.GONE);
		} else {
			holder.openCardView.setVisibility(View.VISIBLE);
			holder.openCardView
					.setOnClickListener(new FavorableLinkClickListener(this,
							item));
		}
		// The HTML address is converted to plain text and split on newlines, one detail row per
		// line; if splitting leaves no lines, the list, divider and margin keep whatever the
		// recycled view had.
		String[] desc = Html.fromHtml(item.getAddress()).toString().split("\\\n");
		// The constructor already trims to two lines, so rows with two or fewer lines need no
		// further call.
		FavorableAdapter adapter = new FavorableAdapter(desc, context);
		if (desc.length > 0) {
			// With two or fewer lines there is nothing to expand, so the divider is hidden.
			if (desc.length <= 2) {
				holder.divider.setVisibility(View.GONE);
				holder.detailList.setAdapter(adapter);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
				holder.detailList.setAdapter(adapter);
				// Checked rows show every line; the rest show only the first two, e.g. five lines
				// collapse to two.
				if (item.isChecked()) {
					adapter.setLines(desc);
				} else {
					adapter.setCollapsedLines(desc);
				}
			}
			//调整detailList marginbottom
			LinearLayout.LayoutParams detailParam = (LinearLayout.LayoutParams) holder.detailList.getLayoutParams();
			// A visible divider sits right under the list, so the margin is zero; otherwise the
			// list keeps the dimension-defined gap.
			if (holder.divider.getVisibility() == View.VISIBLE) {
				detailParam.bottomMargin = 0;
			} else {
				detailParam.bottomMargin = (int) context.getResources().getDimension(R.dimen.detail_favorable_divider);
			}
			holder.detailList.setLayoutParams(detailParam);
			// A new listener is set on every bind so it holds this row's holder and position, not
			// those of the view's previous row.
			holder.divider.setOnClickListener(new ExpandClickListener(this, holder, position));
		}
		return convertView;
	}

	/**
	 * ExpandClickListener reads expandArrow and detailList, the two fields left package-private.
	 */
	static class ViewHolder {
		private ImageView logo;
		private TextView titleView;
		private TextView timeView;
		private TextView openCardView;
		ImageView expandArrow;
		private View divider;
		ListView detailList;
	}

	/**
	 * Feeds the nested detail list; each row is a freshly inflated TextView holding one line.
	 */
	class FavorableAdapter extends BaseAdapter {
		String[] lines;
		Context context;

		public FavorableAdapter(String[] lines, Context context) {
			this.context = context;
			setCollapsedLines(lines);
		}

		public void setLines(String[] lines) {
			this.lines = lines;
			notifyDataSetChanged();
		}
		
		/**
		 * Keeps the array as is when it has at most two entries, otherwise copies the first two
		 * into a new array.
		 */
		public void setCollapsedLines(String[] lines){
			if(lines.length <= 2){
				this.lines = lines;
			}else {
				this.lines = new String[2];
				for(int i=0; i<2; i++){
					this.lines[i] = lines[i];
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return lines.length;
		}

		@Override
		public Object getItem(int position) {
			return lines[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView detailView = (TextView) LayoutInflater.from(context)
					.inflate(R.layout.shop_detail_bank_favorable_list_item,
							parent, false);
			detailView.setText(lines[position]);
			return detailView;
		}

	}
	
	/**
	 * Called by ExpandClickListener with the row position and whether the row should open.
	 */
	public interface FavorableToggleListener {
		public void onToggle(int position, boolean isOpen);
	}

	public void setListener(FavorableToggleListener listener) {
		this.listener = listener;
	}
}
