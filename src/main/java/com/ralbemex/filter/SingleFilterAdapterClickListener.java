/*
 * Row click handler that passes its fixed position, with that row's keyword and category, to the
 * adapter's item listener, and does nothing when none is set.
 */
package com.ralbemex.filter;

import android.view.View;

class SingleFilterAdapterClickListener implements View.OnClickListener {
    final SingleFilterAdapter adapter;
    final int position;
    SingleFilterAdapterClickListener(SingleFilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null)
            adapter.itemListener.onItemSelected(position,
                    adapter.items.get(position).getKeyword(), adapter.items.get(position).getCategory());
    }
}
