/*
 * Keeps the banner's dot indicators in step with the pager. On each page selection, the dot for
 * that banner gets the selected image and every other dot gets the normal one.
 */
package com.ralbemex.credit;

import android.widget.ImageView;

import com.ralbemex.ui.ViewPager;
import com.huishuakapa19.credit.R;

class FragmentVoucherPageListener implements ViewPager.PageChangeListener {
    final FragmentVoucher voucher;

    FragmentVoucherPageListener(FragmentVoucher voucher) {
        this.voucher = voucher;
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps a pager position onto the banner count. For example, position 7 with 3
        // banners marks dot 1.
        int p = position % voucher.bannerAdapter.getCount();
        for (int i = 0; i < voucher.bannerDots.getChildCount(); i++) {
            ImageView view = (ImageView) voucher.bannerDots.getChildAt(i);
            if (i == p) {
                view.setImageResource(R.drawable.guide_pot_sel);
            } else {
                view.setImageResource(R.drawable.guide_pot_nor);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
