/*
 * One-column filter panel in which SingleFilterAdapter draws the rows. A tap goes through
 * SingleListItemListener, which highlights the row and passes the trimmed name and category to
 * itemListener. setData replaces the rows and redraws.
 */
package com.ralbemex.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralbemex.data.SearchParams;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class FilterViewSingle extends RelativeLayout implements FilterPanel {

    private ListView listView;
    SingleFilterAdapter adapter;
    /**
     * Must be set before any row is tapped, since SingleListItemListener calls it without a null
     * check.
     */
    SingleFilterItemListener itemListener;
    public FilterViewSingle(Context context) {
        super(context);
        init(context);
    }

    public FilterViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterViewSingle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.single_filter_list, this, true);
        listView = (ListView) findViewById(R.id.single_listView);
        adapter = new SingleFilterAdapter(context);
        adapter.setItemListener(new SingleListItemListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * Copies the given rows; the highlight stays at its current position.
     */
    public void setData(ArrayList<SearchParams> data) {
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelHidden() {}

    @Override
    public void onPanelShown() {}

    /**
     * Receives the tapped row's name, cut before any "(", and its category as value.
     */
    public interface SingleFilterItemListener {
        void onItemClick(String name, String value);
    }

    public void setOnSingleFilterItemClick(SingleFilterItemListener listener) {
        itemListener = listener;
    }
}
