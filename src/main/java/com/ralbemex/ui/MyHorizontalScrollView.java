/*
 * Lays out one card per bus path in a horizontal row and, when a touch ends, animates the scroll
 * to the nearest card. setBusPaths() builds a LinearLayout of LBSInfoView cards filled by three
 * text helpers. onLayout() then records a start offset for each card in pageOffsets. On release,
 * dispatchTouchEvent() uses snapToPage() to pick the target offset and page index, and
 * computeScroll() plays the Scroller animation and reports the chosen page to the
 * ScrollCompleteListener when it finishes.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.util.Iterator;
import java.util.List;

/**
 * Horizontal pager of bus path cards that snaps to the nearest page.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * Separate from the base class's own scrolling; only the snap animation started on release
     * runs on it.
     */
    private Scroller scroller;
    private float downX;
    private float upX;
    private ScrollCompleteListener scrollCompleteListener;
    /**
     * Left-edge scroll offsets of the cards, one per child of the container, rebuilt on every
     * layout.
     */
    private int[] pageOffsets;
    private int screenWidth;
    /**
     * Written by snapToPage() and passed to the listener once the snap finishes.
     */
    private int currentPage;

    /**
     * Instantiates a new My horizontal scroll view.
     *
     * @param context the context
     */
    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new My horizontal scroll view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new My horizontal scroll view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(getContext());
        WindowManager windowManager = (WindowManager) getContext().
                getSystemService(Context.WINDOW_SERVICE);
        // Only the width is kept; the page step in onLayout() is derived from it.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * 重写dispatchTouchEvent, 手指抬起时滑到最近的页面.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //存储抬起的位置
                upX = event.getX();
                // With no children or an empty container there is nothing to snap to, so the touch
                // is passed on unchanged.
                if (getChildCount() == 0 || pageOffsets.length == 0) {
                    break;
                }
                int scrollX = getScrollX();
                //弹回去的坐标
                int targetX = snapToPage(scrollX);
                //开始移动
                scroller.startScroll(scrollX, 0, targetX - scrollX, 0);
                // postInvalidate() makes the next frame call computeScroll(), which plays the snap
                // over the Scroller's default duration.
                postInvalidate();
                break;
            default:
                break;
        }
        // The event still reaches the base class, so its own touch handling runs as well as the
        // snap started here.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        ViewGroup view = (ViewGroup) getChildAt(0);
        pageOffsets = new int[view.getChildCount()];
        for (int i = 0; i < pageOffsets.length; i++) {
            // Each page is one card width plus the 12dp gap: LBSInfoView is the display width
            // minus 48dp, and adding the 12dp left margin gives the display width minus 36dp. On a
            // 1080px display at density 3 the step is 1080 - 108 = 972px, so three cards start at
            // 0, 972 and 1944.
            pageOffsets[i] = (screenWidth
                    - dpToPx(36)) * i;
        }
    }

    /**
     * 手指松开时, 计算应滑回的页面位置.
     */
    private int snapToPage(int scrollX) {
        int pageX;
        // Finds the neighbouring offsets that bracket scrollX and picks the closer one, with a tie
        // going to the lower page: at scrollX 1500 between 972 and 1944 the distances are 528 and
        // 444, so page 2 at offset 1944 is chosen.
        for (int i = 0; i < pageOffsets.length - 1; i++) {
            if (pageOffsets[i] <= scrollX && pageOffsets[i + 1] >= scrollX) {
                if ((scrollX - pageOffsets[i])
                        > (pageOffsets[i + 1]) - scrollX) {
                    currentPage = i + 1;
                    pageX = pageOffsets[i + 1];
                } else {
                    currentPage = i;
                    pageX = pageOffsets[i];
                }
                return pageX;
            }
        }
        // Offsets past the last page, and a single-page list, snap to the last page; with no pages
        // the caller does not snap at all.
        currentPage = pageOffsets.length - 1;
        pageX = pageOffsets[pageOffsets.length - 1];
        return pageX;
    }

    /**
     * 重写computeScroll.
     */
    @Override
    public void computeScroll() {
        // Returns true on every frame of the snap, including the one on which it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // isFinished() becomes true on the last frame that computeScrollOffset() reports, so
            // the listener is called once for each snap that completes.
            if (scroller.isFinished() && scrollCompleteListener != null) {
                scrollCompleteListener.onScrollComplete(currentPage);
            }
        }
    }

    /**
     * Dp to px.
     *
     * @param dp the dp
     * @return the int
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().
                getResources().getDisplayMetrics());
    }

    /**
     * The interface Scroll complete listener.
     */
    public interface ScrollCompleteListener {
        /**
         * On scroll complete.
         *
         * @param currentPage the current page
         */
        void onScrollComplete(int currentPage);
    }

    /**
     * Set on scroll complete listener.
     *
     * @param scrollCompleteListener the scroll complete listener
     */
    public void setOnScrollCompleteListener(ScrollCompleteListener scrollCompleteListener) {
        this.scrollCompleteListener = scrollCompleteListener;
    }

    /**
     * Set bus paths.
     *
     * @param busPaths the bus paths
     */
    public void setBusPaths(List<BusPath> busPaths) {
        // Clears any previous cards so each call replaces the whole row.
        removeAllViews();
        LinearLayout containerView = new LinearLayout(getContext());
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = null;
        for (int i = 0; i < busPaths.size(); i++) {
            // The first card gets a 24dp left margin, later cards 12dp, and the last card also
            // gets 24dp on the right, so neighbouring cards are 12dp apart. With a single path
            // only this first branch runs, so there is no right margin.
            if (i == 0) {
                layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin =
                        dpToPx(24);
            } else if (i == busPaths.size() - 1) {
                layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin =
                        dpToPx(12);
                layoutParams.rightMargin =
                        dpToPx(24);
            } else {
                layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin =
                        dpToPx(12);
            }
            // Each card gets the joined line names as its title, the bracketed parts as its road
            // name and the time and walking summary as its info.
            LBSInfoView lbsInfoView = new LBSInfoView(getContext());
            lbsInfoView.getmTitle().setText(busLineNames(busPaths.get(i)));
            lbsInfoView.getmRoadName().setText(busLineNumbers(busPaths.get(i)));
            lbsInfoView.getmRoadInfo().setText(summarize(busPaths.get(i)));
            containerView.addView(lbsInfoView, layoutParams);
        }
        FrameLayout.LayoutParams frameLayoutParams =
                new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        addView(containerView, frameLayoutParams);
    }

    /**
     * Jumps back to the first card without animation; currentPage is left unchanged.
     */
    public void scrollToStart() {
    	scrollTo(0, 0);
    	postInvalidate();
    }
    
    private String busLineNames(BusPath busPath) {
        StringBuffer sb = null;
        if (busPath != null) {
            boolean first = true;
            sb = new StringBuffer();
            Iterator<BusStep> iterator = busPath.getSteps().iterator();
            while (iterator.hasNext()) {
                BusStep busStep = iterator.next();
                RouteBusLineItem busItem = busStep.getBusLine();
                if (busItem != null) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append("-");
                    }
                    sb.append(busItem.getBusLineName().subSequence(0,
                            busItem.getBusLineName().indexOf("(")));
                }
            }
        }
        return sb != null ? sb.toString() : null;
    }

    private String busLineNumbers(BusPath busPath) {
        StringBuffer sb = null;
        if (busPath != null) {
            boolean first = true;
            sb = new StringBuffer();
            Iterator<BusStep> iterator = busPath.getSteps().iterator();
            while (iterator.hasNext()) {
                BusStep busStep = iterator.next();
                RouteBusLineItem busItem = busStep.getBusLine();
                if (busItem != null) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append("-");
                    }
                    sb.append(busItem.getBusLineName().
                            subSequence(busItem.getBusLineName().indexOf("(") + 1,
                                    busItem.getBusLineName().length() - 1));
                }
            }
        }
        return sb != null ? sb.toString() : null;
    }

    private String summarize(BusPath busPath) {
        String result;
        if (busPath != null) {
            float totalTime = 0;
            Iterator<BusStep> iterator = busPath.getSteps().iterator();
            while (iterator.hasNext()) {
                BusStep busStep = iterator.next();
                if (busStep != null && busStep.getBusLine() != null) {
                    // Only steps with a bus line add to the total, so walking time is not counted.
                    totalTime = totalTime + busStep.getBusLine().getDuration();
                }
            }
            // The cast to int happens before the division by 60: 900 + 1260 = 2160 gives 36, and a
            // walk distance of 350.6 is truncated to 350, producing '36分钟 | 350米'.
            int totalMinutes = (int) totalTime / 60;
            result = totalMinutes + "分钟 | " + (int) busPath.getWalkDistance() + "米";
        } else {
            // A null path yields a fixed placeholder text instead of a summary.
            result = "未知";
        }
        return result;
    }
}
