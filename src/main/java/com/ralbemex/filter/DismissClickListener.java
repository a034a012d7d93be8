/*
 * Click handler that closes the FilterTabView popup; it is set on each tab's backdrop frame.
 */
package com.ralbemex.filter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FilterTabView tabView;
    DismissClickListener(FilterTabView tabView) {
        this.tabView = tabView;}
    @Override
    public void onClick(View v) {
        tabView.dismissPopup();
    }
}
