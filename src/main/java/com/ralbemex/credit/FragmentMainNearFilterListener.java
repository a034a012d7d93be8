/*
 * Applies the area filter to the shared selection and the map. A value containing NEARKEY picks a
 * radius around the GPS position and clears type and sort. Any other value is a place: the map
 * moves to its coordinates, the amount goes back to 50000, and type and sort take value and key.
 * Both paths reload the child fragments and mark the title.
 */
package com.ralbemex.credit;

import android.text.TextUtils;

import com.ralbemex.filter.FilterListener;
import com.ralbemex.util.AppConfig;

class FragmentMainNearFilterListener implements FilterListener {
    final FragmentMain main;

    FragmentMainNearFilterListener(FragmentMain main) {
        this.main = main;
    }

    @Override
    public void onFilterSelected(String title, String value,
                                 String key) {
        if (value.contains("NEARKEY")) {

            // An empty key gives 50000, and NEARKEY1, NEARKEY2 and NEARKEY3 give 500, 1000 and
            // 2000. Any other key leaves the previous amount in place.
            if (TextUtils.isEmpty(key)) {
                FragmentMain.userSelection.setAmount(50000);
            } else if ("NEARKEY1".equals(key)) {
                FragmentMain.userSelection.setAmount(500);
            } else if ("NEARKEY2".equals(key)) {
                FragmentMain.userSelection.setAmount(1000);
            } else if ("NEARKEY3".equals(key)) {
                FragmentMain.userSelection.setAmount(2000);
            }
            FragmentMain.userSelection.setType("");
            FragmentMain.userSelection.setSort("");
            main.mapFragment.moveToCoordinates(AppConfig.getInstance(main.getActivity()).getCityGps());
        } else {
            String position = "";
            // The coordinates are looked up by key, or by value when the key is empty.
            if (TextUtils.isEmpty(key)) {
                position = main.cityRepository.queryLatLng(value);
            } else {
                position = main.cityRepository.queryLatLng(key);
            }
            main.mapFragment.moveToCoordinates(position);
            FragmentMain.userSelection.setAmount(50000);
            FragmentMain.userSelection.setType(value);
            FragmentMain.userSelection.setSort(key);
        }
        main.refreshChildFragments();
        main.filterTab.selectMenu(title);
    }

}
