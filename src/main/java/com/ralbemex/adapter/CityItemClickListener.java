/*
 * Reports a tapped grid cell's text to the owning CityGroupAdapter's listener. Each cell view must
 * be a TextView or the cast throws.
 */
package com.ralbemex.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityGroupAdapter owner;

    CityItemClickListener(final CityGroupAdapter cityGroupAdapter) {
        this.owner = cityGroupAdapter;
    }

    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        owner.listener.onCityClick(((TextView)view).getText().toString());
    }
}
