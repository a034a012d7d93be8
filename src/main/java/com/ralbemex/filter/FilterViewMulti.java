/*
 * Two-column filter panel: tapping a parent row shows its group of child rows, and tapping a child
 * commits the choice to the FilterListener. parentIndex is the parent whose children are on
 * screen, while selectedParentIndex and selectedChildIndex hold the committed choice.
 * ParentItemSelectListener and ChildItemSelectListener change these package fields and both
 * adapters directly. childItemGroups must line up with parentItems, one group per parent at the
 * same index.
 */
package com.ralbemex.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralbemex.data.SearchParams;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class FilterViewMulti extends LinearLayout implements FilterPanel {
    FilterListAdapter parentAdapter;
    FilterListAdapter childAdapter;
    private ListView parentList;
    ListView childList;
    ArrayList<SearchParams> parentItems = new ArrayList<SearchParams>();
    ArrayList<ArrayList<SearchParams>> childItemGroups = new ArrayList<ArrayList<SearchParams>>();
    int parentIndex = 0;
    int selectedParentIndex = 0;
    int selectedChildIndex = 0;
    String selectedText = "全部";
    /**
     * Must be set before any row that commits a choice is tapped, because both select listeners
     * call it without a null check.
     */
    FilterListener listener;

    public FilterViewMulti(Context context) {
        super(context);
        init(context);
    }


    public FilterViewMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Highlights a committed choice. For example, (2, 3) shows parent 2's children with row 3
     * marked; parentIndex is left unchanged.
     */
    public void setSelection(int parentSelect, int childSelect) {
        selectedParentIndex = parentSelect; selectedChildIndex = childSelect;
        ArrayList<SearchParams> child = childItemGroups.get(selectedParentIndex);
        childAdapter.setItems(child);
        parentAdapter.setSelectedPosition(selectedParentIndex);
        childAdapter.setSelectedPosition(selectedChildIndex);
        parentAdapter.notifyDataSetChanged(); childAdapter.notifyDataSetChanged();
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_region, this, true);

        parentList = (ListView) findViewById(R.id.parent_listView);
        childList = (ListView) findViewById(R.id.child_listView);

        parentAdapter = new FilterListAdapter(context, true);
        parentList.setAdapter(parentAdapter);
        parentAdapter.setItemListener(new ParentItemSelectListener(this));

        childAdapter = new FilterListAdapter(context, false);
        childList.setAdapter(childAdapter);
        childAdapter.setItemListener(new ChildItemSelectListener(this));
    }

    public String getShowText() {
        return "";
    }

    /**
     * Copies both lists, returns to the first parent and shows its children. An empty top list
     * leaves the parent adapter's rows as they were.
     */
    public void setData(ArrayList<SearchParams> top, ArrayList<ArrayList<SearchParams>> sub) {
        parentItems.clear(); parentItems.addAll(top);
        childItemGroups.clear(); childItemGroups.addAll(sub);
        parentIndex = 0;
        if (parentItems.size() > 0) {
            parentAdapter.setSelectedPosition(0);
            parentAdapter.setItems(parentItems);
            parentAdapter.notifyDataSetChanged();
        }
        if (childItemGroups.size() > 0) {
            childAdapter.setItems(childItemGroups.get(parentIndex));
            childAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the indices and redraws; the adapters keep the highlighted positions last given to
     * them.
     */
    public void reset() {
        parentIndex = 0;
        selectedParentIndex = 0; selectedChildIndex = 0;
        parentAdapter.notifyDataSetChanged(); childAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelHidden() {}

    @Override
    public void onPanelShown() {}

    public void setFilterViewListener(FilterListener listener) {
        this.listener = listener;
    }
}
