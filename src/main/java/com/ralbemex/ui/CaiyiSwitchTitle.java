package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

/**
 * Row of text tabs with a line under the selected one; the line slides to a newly selected tab.
 */
public class CaiyiSwitchTitle extends HorizontalScrollView {

    public interface SwitchTitleListener {
        void onTitleSwitched(int index);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    /**
     * indicatorLeft and indicatorRight are the line's pixel edges in the container's coordinates.
     * onLayout sets them, and the select animators move them.
     */
    final TitleContainer titleContainer;
    int indicatorLeft;
    int indicatorRight;
    final int indicatorHeight;
    private final Paint indicatorPaint = new Paint();
    private int current;

    public CaiyiSwitchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weighted tabs stretch across the whole width when they
        // fit. Wider content scrolls instead.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Two density-independent pixels, truncated to whole pixels. For example, density 3 gives
        // 6 px and density 1.5 gives 3 px.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(getResources().getColor(R.color.text_red));
        titleContainer = new TitleContainer(context);
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabs(List<String> titles, OnTabSelectedListener listener) {
        titleContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // Side padding is six times the line height, which is 12dp. At density 3 that is 36 px
            // on each side.
            int padding = indicatorHeight * 6;
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new TabClickListener(i, listener));
            // Weight 1 on top of wrap_content shares any spare width equally among the tabs.
            titleContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, 1));
        }
        // Before the first layout the tabs have no width, so select only colours them. onLayout
        // then places the line under tab 0.
        select(0);
    }

    /**
     * Tabs and pages follow each other: a tap turns the pager, a page turn selects its tab.
     */
    public void setViewPager(final android.support.v4.view.ViewPager pager, List<String> titles,
                             final SwitchTitleListener listener) {
        // A tap turns the pager, and the page change then calls select again with the same index.
        setTabs(titles, new PagerTabListener(pager));
        // This replaces any page change listener the pager already had. The listener passed in
        // must not be null.
        pager.setOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                listener.onTitleSwitched(position);
            }
        });
    }

    /**
     * Recolours every tab and records the index for onLayout. The line animates only when the tab
     * is laid out. An index with no tab leaves the line where it is.
     */
    void select(int index) {
        current = index;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            ((TextView) titleContainer.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.text_red : R.color.credit_gray));
        }
        View tab = titleContainer.getChildAt(index);
        if (tab == null || tab.getWidth() == 0) {
            return;
        }
        // Each edge animates from its current value to the tab's edge over 200 ms, so the line can
        // stretch while it moves.
        ValueAnimator left = ValueAnimator.ofInt(indicatorLeft, tab.getLeft());
        left.addUpdateListener(new CaiyiSwitchTitleTopListener(this));
        ValueAnimator right = ValueAnimator.ofInt(indicatorRight, tab.getRight());
        right.addUpdateListener(new CaiyiSwitchTitleBottomListener(this));
        left.setDuration(200).start();
        right.setDuration(200).start();
    }

    class TitleContainer extends LinearLayout {

        TitleContainer(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // Each layout snaps the line to the current tab, so a resize or a new tab list keeps
            // it aligned.
            View tab = getChildAt(current);
            if (tab != null) {
                indicatorLeft = tab.getLeft();
                indicatorRight = tab.getRight();
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // Drawn after the children, so the line sits over the bottom indicatorHeight pixels of
            // the tabs.
            canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(),
                    indicatorPaint);
        }
    }

    class TabClickListener implements OnClickListener {
        final int index;
        final OnTabSelectedListener listener;

        TabClickListener(int index, OnTabSelectedListener listener) {
            this.index = index;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The tab is highlighted here before the listener is told, so it changes even when the
            // listener does nothing visible.
            select(index);
            listener.onTabSelected(index);
        }
    }

    static class PagerTabListener implements OnTabSelectedListener {
        final android.support.v4.view.ViewPager pager;

        PagerTabListener(android.support.v4.view.ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onTabSelected(int index) {
            // When the pager is linked, its page change listener selects this index again and
            // reports the switch.
            pager.setCurrentItem(index);
        }
    }
}
