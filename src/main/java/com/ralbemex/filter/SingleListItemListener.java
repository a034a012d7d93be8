/*
 * Moves the highlight in FilterViewSingle to the tapped row and reports the row's name and
 * category to the view's listener.
 */
package com.ralbemex.filter;

import android.text.TextUtils;

class SingleListItemListener implements SingleFilterAdapter.SingleItemSelectListener {
    final FilterViewSingle singleView;
    SingleListItemListener(FilterViewSingle singleView) {
        this.singleView = singleView;
    }
    @Override
    public void onItemSelected(int position, String title, String category) {
        singleView.adapter.setSelectedPosition(position);
        singleView.adapter.notifyDataSetChanged();
        String name = title;
        // Cuts the title before its first "(", so "Bank (3)" becomes "Bank " with the space kept;
        // a "(" at index 0 leaves the title whole.
        if (!TextUtils.isEmpty(title) && title.indexOf("(")>0) {
            name = title.substring(0,title.indexOf("("));
        }
        singleView.itemListener.onItemClick(name, category);
    }
}
