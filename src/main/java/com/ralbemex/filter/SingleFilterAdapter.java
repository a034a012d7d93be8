/*
 * List adapter that draws SearchParams rows for FilterViewSingle, with the keyword as text, an
 * optional left icon and a divider. Each bound row gets a SingleFilterAdapterClickListener with
 * its position, which passes the tap to itemListener. The owner sets selectedPosition and calls
 * notifyDataSetChanged to move the highlight.
 */
package com.ralbemex.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbemex.adapter.ViewHolderUtil;
import com.ralbemex.data.SearchParams;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class SingleFilterAdapter extends BaseAdapter {

    private Context context;
    ArrayList<SearchParams> items;
    SingleItemSelectListener itemListener;
    /**
     * Starts at 0, so the first row is highlighted before any tap; a value matching no row
     * highlights none.
     */
    private int selectedPosition = 0;

    public SingleFilterAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<SearchParams>();
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position, not the item; rows are read from items directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.filter_single_list_item, parent, false);
        }
        TextView title = ViewHolderUtil.findView(convertView, R.id.filter_single_list_item_title);
        View divider = ViewHolderUtil.findView(convertView, R.id.filter_single_list_item_divider);
        title.setText(items.get(position).getKeyword());
        // A positive getPage value is treated as a drawable resource id. Otherwise the icon is
        // cleared, so a recycled row does not keep an old one.
        if (items.get(position).getPage() > 0) {
            Drawable icon = context.getResources().getDrawable(items.get(position).getPage());
            title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The selected row gets the selected color on both its text and divider. The others get
        // the normal colors, which must be set again because views are recycled.
        if (selectedPosition == position) {
            title.setTextColor(context.getResources().getColor(R.color.filter_item_selected_color));
            divider.setBackgroundResource(R.color.filter_item_selected_color);
        } else {
            title.setTextColor(context.getResources().getColor(R.color.filter_item_color));
            divider.setBackgroundResource(R.color.divider_color);
        }

        convertView.setOnClickListener(new SingleFilterAdapterClickListener(this, position));
        return convertView;
    }

    public void setItems(ArrayList<SearchParams> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public interface SingleItemSelectListener {
        void onItemSelected(int position, String title, String category);
    }

    public void setItemListener(SingleItemSelectListener listener) {
        itemListener = listener;
    }
}
