/*
 * Handles a tab click in FilterTabView. It flips the tab's checked state, unchecks the previously
 * selected tab and records this tab and its index from the tag set in setData. togglePopup then
 * opens, switches or closes the popup based on that state.
 */
package com.ralbemex.filter;

import android.view.View;

import com.ralbemex.ui.DownMenuBar;

class TabBarClickListener implements View.OnClickListener {
    final FilterTabView tabView;
    TabBarClickListener(FilterTabView tab) {
        this.tabView = tab;
    }

    @Override
    public void onClick(View view) {
        DownMenuBar menuBar = (DownMenuBar) view;
        if (menuBar.isChecked()) {
            menuBar.setChecked(false);
        } else {
            menuBar.setChecked(true);
        }

        if (tabView.selectedBar != null && tabView.selectedBar != menuBar) {
            tabView.selectedBar.setChecked(false);
        }

        tabView.selectedBar = menuBar;
        tabView.selectedIndex = (Integer) tabView.selectedBar.getTag();

        tabView.togglePopup();
    }
}
