/*
 * Pull-to-refresh listener that calls requestItems(false) on the gonglue fragment.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.XListView;

class GonglueFragmentRefreshListener implements XListView.OnRefreshListener {
    final GonglueFragment fragment;

    GonglueFragmentRefreshListener(GonglueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestItems(false);
    }
}
