/*
 * Commits a tap in the child list of a FilterViewMulti. The parent being browsed becomes the
 * selected parent and the tapped row is highlighted. The listener then gets the title, the
 * parent's category and the child's category.
 */
package com.ralbemex.filter;

class ChildItemSelectListener implements FilterListAdapter.ItemSelectListener {
    final FilterViewMulti multiView;
    ChildItemSelectListener(FilterViewMulti multiView) {
        this.multiView = multiView;
    }

    @Override
    public void onItemSelected(int position, String title, String category) {
        multiView.selectedText = title;
        multiView.selectedChildIndex = position;
        multiView.selectedParentIndex = multiView.parentIndex;
        multiView.childAdapter.setSelectedPosition(position);
        multiView.childAdapter.notifyDataSetChanged();
        multiView.listener.onFilterSelected(multiView.selectedText,
                multiView.parentItems.get(multiView.selectedParentIndex).getCategory(), category);
    }
}
