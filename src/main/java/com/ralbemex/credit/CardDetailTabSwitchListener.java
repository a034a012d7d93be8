/*
 * Tab listener for the card detail screen that swaps which of two lists is visible: tab 0 shows
 * billsList and hides bankCallList, tab 1 does the reverse.
 */
package com.ralbemex.credit;

import android.view.View;

import com.ralbemex.ui.CaiyiSwitchTitle;

/**
 * 切换
 */
class CardDetailTabSwitchListener implements CaiyiSwitchTitle.OnTabSelectedListener {

    final CardDetailActivity activity;

    CardDetailTabSwitchListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        switch (position) {
            case 0: {
                activity.billsList.setVisibility(View.VISIBLE);
                activity.bankCallList.setVisibility(View.GONE);
                break;
            }
            case 1: {
                activity.billsList.setVisibility(View.GONE);
                activity.bankCallList.setVisibility(View.VISIBLE);
                break;
            }
            // Any other position leaves both lists exactly as they were.
            default:
                break;
        }
    }
}
