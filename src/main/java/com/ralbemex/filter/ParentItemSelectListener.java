/*
 * Handles a tap in a FilterViewMulti parent list by making that parent the one on screen and
 * loading its child group. A parent without children is committed at once, with child index -1 and
 * an empty extra value.
 */
package com.ralbemex.filter;

import com.ralbemex.data.SearchParams;

import java.util.ArrayList;

class ParentItemSelectListener implements FilterListAdapter.ItemSelectListener {
    final FilterViewMulti multiView;
    ParentItemSelectListener(FilterViewMulti multi) {
        multiView = multi;
    }
    @Override
    public void onItemSelected(int position, String title, String category) {
        ArrayList<SearchParams> child = multiView.childItemGroups.get(position);
        multiView.parentIndex = position;
        multiView.parentAdapter.setSelectedPosition(position);
        multiView.parentAdapter.notifyDataSetChanged();
        if (child.size() < 1) {
            multiView.selectedText = title;
            multiView.selectedParentIndex = position;
            multiView.selectedChildIndex = -1;
            multiView.listener.onFilterSelected(multiView.selectedText,
                    multiView.parentItems.get(position).getCategory(), "");
        }

        // The child highlight is kept only when returning to the committed parent. With parent 2,
        // child 3 committed, tapping parent 1 marks no child, and tapping 2 again marks row 3.
        if (multiView.selectedParentIndex == position) {
            multiView.childAdapter.setSelectedPosition(multiView.selectedChildIndex);
        } else {
            multiView.childAdapter.setSelectedPosition(-1);
        }
        if (child.size() > 0)
            multiView.childList.setSelection(0);
        multiView.childAdapter.setItems(child);
        multiView.childAdapter.notifyDataSetChanged();
    }
}
