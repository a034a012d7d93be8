/*
 * Pages through a fixed list of fragments passed in at construction. The list is copied, so later
 * changes to the caller's list do not change the page count.
 */
package com.ralbemex.adapter;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentSwitchAdapter {
	
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	public FragmentListAdapter(android.support.v4.app.FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments.clear();
		this.fragments.addAll(fragments);
	}

	@Override
	public Fragment getItem(int position) {
		// Positions map directly to the copied list, in the caller's order.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
        super.destroyItem(container, position, object);  
    } 

}
