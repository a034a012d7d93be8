/*
 * Pager adapter whose fragments are added with tags on instantiateItem and fully removed on
 * destroyItem, instead of being reattached. A transaction is opened lazily by whichever of those
 * two methods runs first, and finishUpdate commits it and clears the field for the next update.
 * setPrimaryItem gives menu visibility and the user-visible hint to the current page only, and
 * takes them from the previous one.
 */
package com.ralbemex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

/**
 * Fragment pager that adds fragments and removes them, batching all changes into one
 * transaction per update.
 */
public abstract class FragmentSwitchAdapter extends FragmentPagerAdapter {
	private final FragmentManager fragmentManager;
    private FragmentTransaction transaction = null;
    private Fragment currentFragment = null;

	public FragmentSwitchAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

	/**
	 * Left empty because the transaction is opened on demand by instantiateItem or destroyItem,
	 * not at the start of an update.
	 */
	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}

        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // No existing fragment is looked up by tag, so getItem must return a fragment that is not
        // already added.
        Fragment fragment = getItem(position);
        transaction.add(container.getId(), fragment, name);
        // Pages that are not current start with their menu hidden and the visible hint off, so
        // only the primary page reports itself visible.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
		Fragment fragment = (Fragment) object;
        transaction.remove(fragment);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment)object;
		if (fragment != currentFragment) {
            if (currentFragment != null) {
            	currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
            	fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
            // Committing with state loss lets updates run after the state is saved.
            // executePendingTransactions then applies the adds and removes at once, so their views
            // exist when the pager lays out this update.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
	}
	
	private static String makeFragmentName(int viewId, long id) {
        // Follows the support FragmentPagerAdapter tag scheme; for example, container id 7 and
        // item id 2 give "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + id;
    }
	
	@Override
	public abstract Fragment getItem(int position);
	
}
