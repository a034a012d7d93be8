/*
 * Applies a bank filter choice. It stores the filter key in AppConfig, sets it as the shared
 * selection's keyword, records the title as the first menu title, reloads the child fragments and
 * marks the menu selected.
 */
package com.ralbemex.credit;

import android.text.TextUtils;

import com.ralbemex.filter.FilterListener;
import com.ralbemex.util.AppConfig;

class FragmentMainBankFilterListener implements FilterListener {
    final FragmentMain main;

    FragmentMainBankFilterListener(FragmentMain main) {
        this.main = main;
    }

    @Override
    public void onFilterSelected(String title, String value, String key) {
        // An empty key or EDITBANK_KEY clears the stored key. FOCUSBANK_KEY is stored only when
        // bank ids exist, otherwise the previous key stays.
        if (TextUtils.isEmpty(key) || "EDITBANK_KEY".equals(key)) {
            AppConfig.getInstance(main.getActivity()).setBankFilterKey("");
        } else if ("FOCUSBANK_KEY".equals(key)) {
            if (!TextUtils.isEmpty(AppConfig.getInstance(main.getActivity()).getBankIds()))
                AppConfig.getInstance(main.getActivity()).setBankFilterKey(key);
        } else {
            AppConfig.getInstance(main.getActivity()).setBankFilterKey(key);
        }
        // The keyword takes the raw key in every branch, even when the stored key was cleared or
        // left unchanged.
        FragmentMain.userSelection.setKeyword(key);
        main.firstMenuTitle = title;
        main.refreshChildFragments();
        main.filterTab.selectMenu(title);
    }
}
