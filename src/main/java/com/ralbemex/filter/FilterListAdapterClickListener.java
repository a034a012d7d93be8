/*
 * Per-row click handler for FilterListAdapter. A row whose category is "EDITBANK_KEY" opens
 * MyCreditActivity instead of notifying. Any other row reports its position, keyword and category
 * to the adapter's item listener, if one is set.
 */
package com.ralbemex.filter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.MyCreditActivity;

class FilterListAdapterClickListener implements View.OnClickListener {
    final FilterListAdapter adapter;
    final int position;
    FilterListAdapterClickListener(FilterListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if ("EDITBANK_KEY".equals(adapter.items.get(position).getCategory())) {
            Intent intent = new Intent();
            // Needed because the adapter's context may not be an Activity, and starting an
            // activity from such a context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(adapter.context, MyCreditActivity.class);
            adapter.context.startActivity(intent);
        } else if (adapter.itemListener != null) {
            adapter.itemListener.onItemSelected(position, adapter.items.get(position).getKeyword(),
                    adapter.items.get(position).getCategory());
        }
    }
}
