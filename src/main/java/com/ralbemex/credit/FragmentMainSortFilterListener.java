/*
 * Applies the sort filter. The chosen value becomes the shared selection's city and the key its
 * bank. The child fragments then reload and the title is marked in the filter tab.
 */
package com.ralbemex.credit;

import com.ralbemex.filter.FilterListener;

class FragmentMainSortFilterListener implements FilterListener {
    final FragmentMain main;

    FragmentMainSortFilterListener(FragmentMain main) {
        this.main = main;
    }

    @Override
    public void onFilterSelected(String title, String value,
                                 String key) {
        FragmentMain.userSelection.setCity(value);
        FragmentMain.userSelection.setBank(key);
        main.refreshChildFragments();
        main.filterTab.selectMenu(title);
    }
}
