/*
 * Page listener for the intro pager that keeps a row of dot images and a start button in step with
 * the selected page. The last dot's index is taken as the last page: there the dots hide and the
 * button shows.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbemex.ui.ViewPager;
import com.huishuakapa19.credit.R;

class IntroPageChangeListener implements ViewPager.PageChangeListener {
    final IntroFragment fragment;
    final LinearLayout layout;
    final Button button;

    IntroPageChangeListener(IntroFragment fragment, LinearLayout layout, Button button) {
        this.fragment = fragment;
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int childcount = layout.getChildCount();

        // With 4 dots, position 3 shows the button and hides the dots; positions 0 to 2 do the
        // reverse.
        if (childcount-1 == position) {
            button.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }

        // Dots are updated even while the layout is hidden, so they are right if the user pages
        // back.
        for (int i = 0; i < childcount; i++) {
            // Every child of the layout must be an ImageView or the cast throws
            // ClassCastException.
            ImageView iv = (ImageView) layout.getChildAt(i);
            if (i == position) {
                iv.setImageResource(R.drawable.intro_guide_selected);
            } else {
                iv.setImageResource(R.drawable.intro_guide_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
