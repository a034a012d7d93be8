package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.huishuakapa19.credit.R;

/**
 * List with a pull-down header, as in ExpandXListView: pulling the header past its full height and
 * letting go refreshes; startRefresh() refreshes without a pull.
 */
public class XListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface XListViewListener extends OnRefreshListener {
    }

    OnRefreshListener listViewListener;
    /**
     * Height of the header content. Pulling beyond it arms a refresh, and it is where a refreshing
     * header rests.
     */
    int headerViewHeight;
    View headerViewContent;
    private final XListViewHeader header;
    private final Scroller scroller;
    /**
     * -1 means no previous point. The first event of a gesture that never reached DOWN here sets
     * it.
     */
    private float lastY = -1;
    private boolean loading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        header = new XListViewHeader(context);
        header.initViews();
        headerViewContent = header.findViewById(R.id.xlistview_header_content);
        addHeaderView(header);
        header.getViewTreeObserver().addOnGlobalLayoutListener(new XListViewHeightListener(this));
    }

    public void setXListViewListener(OnRefreshListener listener) {
        listViewListener = listener;
    }

    public void setRefreshTime(String time) {
        ((TextView) header.findViewById(R.id.xlistview_header_time)).setText(time);
    }

    /**
     * Opens the header in its refreshing state.
     */
    public void prepareRefresh() {
        loading = true;
        // Uses the content's declared layout height, so that height must be a fixed size.
        // WRAP_CONTENT and MATCH_PARENT are negative.
        header.setVisiableHeight(headerViewContent.getLayoutParams().height);
        // In this class, state 0 is idle, 1 is pulled past the threshold and 2 is refreshing.
        header.setState(2);
    }

    /**
     * Shows the refreshing header and calls the listener's onRefresh on the next pass.
     */
    public void startRefresh() {
        prepareRefresh();
        post(new XListViewAutoRefreshRunnable(this));
    }

    /**
     * Ends a refresh and closes the header.
     */
    public void stopRefresh() {
        // Does nothing while no refresh is running, so repeated calls are harmless.
        if (loading) {
            loading = false;
            header.setState(0);
            resetHeader();
        }
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    public void showLoading() {
        stopRefresh();
    }

    private void resetHeader() {
        int height = header.getVisiableHeight();
        // Only a refreshing header pulled beyond full height settles at full height. Every other
        // case closes to 0. For example, loading at height 300 with headerViewHeight 180 settles
        // at 180.
        int finalHeight = loading && height > headerViewHeight ? headerViewHeight : 0;
        // A closed header, or one already at its target, is set directly without animating.
        if (height == 0 || height == finalHeight) {
            header.setVisiableHeight(finalHeight);
            return;
        }
        // Animates over 400 ms from the current height by the difference. For example, 300 to 180
        // is a delta of -120. computeScroll applies each step.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        // getAction is not masked, so secondary-pointer events fall to default and end the pull.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top of the list, and only when the header is already open or the
                // finger moves down. An open header also shrinks on upward moves.
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // The header grows at 1/1.8 of the finger's travel, truncated. For example, 90
                    // px of finger movement adds 50 px.
                    header.setVisiableHeight((int) (deltaY / 1.8f) + header.getVisiableHeight());
                    if (!loading) {
                        header.setState(header.getVisiableHeight() > headerViewHeight ? 1 : 0);
                    }
                    // Keeps the list pinned to its first row while the header changes height.
                    setSelection(0);
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (!loading && header.getVisiableHeight() > headerViewHeight) {
                        // loading is set before onRefresh, so a stopRefresh called from the
                        // listener takes effect. resetHeader then sees the refresh state.
                        loading = true;
                        header.setState(2);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeader();
                }
                break;
        }
        // The list always gets the event as well, so scrolling and item clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's height and schedules another frame until the scroll
        // ends.
        if (scroller.computeScrollOffset()) {
            header.setVisiableHeight(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
}
