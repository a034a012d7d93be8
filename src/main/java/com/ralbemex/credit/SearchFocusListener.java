/*
 * Swaps the search screen's two panels as the search input gains or loses focus: history shows
 * while it has focus, hot keywords otherwise.
 */
package com.ralbemex.credit;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

	final SearchActivity activity;
	
	SearchFocusListener(SearchActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Exactly one of the two layouts is visible after each change.
        if (hasFocus) {
            activity.historyLayout.setVisibility(View.VISIBLE);
            activity.hotLayout.setVisibility(View.GONE);
        } else {
            activity.historyLayout.setVisibility(View.GONE);
            activity.hotLayout.setVisibility(View.VISIBLE);
        }
    }
}
