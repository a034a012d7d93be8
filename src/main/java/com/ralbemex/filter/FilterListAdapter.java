/*
 * List adapter over SearchParams rows, used for both columns of the two-level filter; the
 * constructor flag picks the parent or child style. Each bound row gets a
 * FilterListAdapterClickListener holding its position, which routes the tap to itemListener. The
 * owner updates items and selectedPosition and then calls notifyDataSetChanged to redraw.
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

public class FilterListAdapter extends BaseAdapter {

    Context context;
    ArrayList<SearchParams> items;
    ItemSelectListener itemListener;
    private int selectedPosition = 0;
    /**
     * True for the parent column: icons are shown, the divider is hidden and the selected row gets
     * a white background. False for the child column: the divider is shown and the selected row is
     * marked by text and divider color.
     */
    private boolean parentLevel;

    public FilterListAdapter(Context context, boolean isParent) {
        this.context = context;
        this.items = new ArrayList<SearchParams>();
        parentLevel = isParent;
        selectedPosition = 0;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself rather than the SearchParams, so callers read items directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.filter_list_item, parent, false);
        }
        TextView title = ViewHolderUtil.findView(convertView, R.id.filter_list_item_title);
        View divider = ViewHolderUtil.findView(convertView, R.id.filter_list_item_divider);
        title.setText(items.get(position).getKeyword());
        if (parentLevel) {
            // A positive getPage value is used as a drawable resource id for the left icon. Zero
            // or less clears the icon, since a recycled row may still carry an old one.
            if (items.get(position).getPage() > 0) {
                Drawable icon = context.getResources().getDrawable(items.get(position).getPage());
                title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            } else {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            divider.setVisibility(View.GONE);
            if (selectedPosition == position) {
                convertView.setBackgroundResource(R.color.white);
            } else {
                convertView.setBackgroundResource(R.color.transparent);
            }
        } else {
            divider.setVisibility(View.VISIBLE);
            if (selectedPosition == position) {
                title.setTextColor(context.getResources().getColor(R.color.filter_item_selected_color));
                divider.setBackgroundResource(R.color.filter_item_selected_color);
            } else {
                title.setTextColor(context.getResources().getColor(R.color.filter_item_color));
                divider.setBackgroundResource(R.color.divider_color);
            }
        }

        convertView.setOnClickListener(new FilterListAdapterClickListener(this, position));
        return convertView;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * show only after another setItems.
     */
    public void setItems(ArrayList<SearchParams> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    /**
     * A value that matches no row, such as -1, leaves every row unhighlighted.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public interface ItemSelectListener {
        void onItemSelected(int position, String title, String category);
    }

    public void setItemListener(ItemSelectListener listener) {
        itemListener = listener;
    }
}
