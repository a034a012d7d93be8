/*
 * Handles the result of a city switch for the main fragment. On 1048581 it moves the temporary
 * city values into the current city and clears them. If a city name is then set, it moves the map,
 * relabels the filter tabs, resets the filters and the shared selection, reloads the child
 * fragments and broadcasts a voucher refresh. On 1048588 it drops the temporary values and shows a
 * failure toast. Messages are ignored once the fragment is detached.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.util.AppConfig;

class FragmentMainHandler extends Handler {
    final FragmentMain main;

    FragmentMainHandler(FragmentMain main) {
        super();
        this.main = main;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!main.isAdded()) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048581:
                main.dismissProgress();
                // Values move over only when a temporary name exists, so a success reply with no
                // pending switch keeps the current city.
                if (!TextUtils.isEmpty(AppConfig.getInstance(main.getActivity()).getCityTempName())) {
                    AppConfig.getInstance(main.getActivity()).setCityName(AppConfig.getInstance(main.getActivity()).getCityTempName());
                    AppConfig.getInstance(main.getActivity()).setCityCode(AppConfig.getInstance(main.getActivity()).getCityTempCode());
                    AppConfig.getInstance(main.getActivity()).setCityPosition(AppConfig.getInstance(main.getActivity()).getCityTempPosition());
                    // The temporary values are cleared after they move over, so a later success
                    // reply cannot apply the same switch twice.
                    AppConfig.getInstance(main.getActivity()).setCityTempName("");
                    AppConfig.getInstance(main.getActivity()).setCityTempCode("");
                    AppConfig.getInstance(main.getActivity()).setCityTempPosition("");
                }

                if (!TextUtils.isEmpty(AppConfig.getInstance(main.getActivity()).getCityName())) {
                    if (main.mapFragment != null) {
                        String positionStr = "";
                        // When isSameCity is true the map centres on the GPS position, otherwise
                        // on the stored position of the chosen city.
                        if (AppConfig.getInstance(main.getActivity()).isSameCity()) {
                            positionStr = AppConfig.getInstance(main.getActivity()).getCityGps();
                        } else {
                            positionStr = AppConfig.getInstance(main.getActivity()).getCityPosition();
                        }
                        main.mapFragment.moveToCoordinates(positionStr);
                        main.mapFragment.updateLocationButton();
                    }
                    main.cityText.setText(AppConfig.getInstance(main.getActivity()).getCityName());
                    FragmentMain.userSelection.setRegion(AppConfig.getInstance(main.getActivity()).getCityCode());
                    // The third tab reads 全城 ("whole city") by default and becomes 附近 ("nearby")
                    // when isSameCity is true.
                    String titles[] = {"银行", "分类", "全城", "全部优惠"};
                    if (AppConfig.getInstance(main.getActivity()).isSameCity()) {
                        titles[2] = "附近";
                    }
                    main.filterTab.setMenuTitles(titles);
                    // Restores the bank title that FragmentMainBankFilterListener saved, so
                    // relabelling does not lose it.
                    main.filterTab.setFirstMenuTitle(main.firstMenuTitle);
                    // The area and category filters and the shared selection are reset before the
                    // child fragments reload.
                    main.areaFilter.reset();
                    main.categoryFilter.reset();
                    FragmentMain.userSelection.reset();
                    main.refreshChildFragments();
                    main.getActivity().sendBroadcast(new Intent("com.ralbemex.Action.BC_VOUCHER_REFRESH"));
                }
                // The area filter is refreshed after every success reply, even when no city name
                // is set.
                main.refreshAreaFilter();
                break;
            case 1048588:
                main.dismissProgress();
                AppConfig.getInstance(main.getActivity()).setCityTempName("");
                AppConfig.getInstance(main.getActivity()).setCityTempCode("");
                AppConfig.getInstance(main.getActivity()).setCityTempPosition("");
                main.showToast("切换城市失败!");
                break;
        }
    }

}
