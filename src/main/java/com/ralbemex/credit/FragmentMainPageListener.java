/*
 * Page-change listener for the main fragment's pager. Its three callbacks have empty bodies, so
 * page moves trigger nothing here.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.ViewPager;

class FragmentMainPageListener implements ViewPager.PageChangeListener {
    final FragmentMain main;

    FragmentMainPageListener(FragmentMain main) {
        this.main = main;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
