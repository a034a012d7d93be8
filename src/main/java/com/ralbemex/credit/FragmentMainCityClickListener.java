/*
 * Confirms a city change. It saves the chosen city's name, code and position as temporary values
 * in AppConfig, broadcasts the change-city action and closes the dialog. FragmentMainHandler later
 * moves these temporary values into the current city on success, or clears them on failure.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralbemex.data.ShareInfo;
import com.ralbemex.util.AppConfig;

class FragmentMainCityClickListener implements DialogInterface.OnClickListener {
    final FragmentMain fragment;
    final String cityName;
    final ShareInfo city;

    FragmentMainCityClickListener(FragmentMain fragment, String cityName, ShareInfo city) {
        this.fragment = fragment;
        this.cityName = cityName;
        this.city = city;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //更换城市
        AppConfig.getInstance(fragment.getActivity()).setCityTempName(cityName);
        // The code comes from city.getContent() and the position from city.getUrl().
        AppConfig.getInstance(fragment.getActivity()).setCityTempCode(city.getContent());
        AppConfig.getInstance(fragment.getActivity()).setCityTempPosition(city.getUrl());
        fragment.getActivity().sendBroadcast(new Intent("com.ralbemex.BC_CHANGECITY"));
        dialog.dismiss();
    }
}
