/*
 * Applies a single-list filter choice. The key becomes the shared selection's channel, the child
 * fragments reload and the clicked title is marked in the filter tab.
 */
package com.ralbemex.credit;

import com.ralbemex.filter.FilterViewSingle;

class FragmentMainSingleFilterListener implements FilterViewSingle.SingleFilterItemListener {
    final FragmentMain main;

    FragmentMainSingleFilterListener(FragmentMain main) {
        this.main = main;
    }

    @Override
    public void onItemClick(String title, String key) {
        FragmentMain.userSelection.setChannel(key);
        main.refreshChildFragments();
        main.filterTab.selectMenu(title);
    }
}
