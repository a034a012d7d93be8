/*
 * Slides a vertical panel holding a list of walking steps into view by animating its own scroll
 * offset with a Scroller. init() first shifts the content a full display height away. expand()
 * starts one slide and marks the panel expanded. computeScroll() applies each animation frame and,
 * when the list height is not fixed, resizes the list to follow the offset. The inflated layout
 * must supply views with ids list, move_image and tip_view; onFinishInflate() wires the toggle
 * image and setSteps() fills the list through WalkStepAdapter.
 */
package com.ralbemex.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.amap.api.services.route.WalkStep;
import com.huishuakapa19.credit.R;
import com.ralbemex.adapter.WalkStepAdapter;

import java.util.List;

/**
 * Sliding panel that shows walking steps in a list.
 */
public class FlowView extends LinearLayout {

    /**
     * expand() sets this and will not start another slide while it is true.
     */
    private boolean expanded;
    /**
     * Scroll distance in dp used when sliding up.
     */
    int collapsedHeight = 200;
    /**
     * Slide animation duration in ms.
     */
    int slideDuration = 800;

    /**
     * Display height.
     */
    private int screenHeight;

    /**
     * 描述弹出的下拉列表高度是否固定.
     */
    boolean fixedListHeight;

    private boolean slidingEnabled;

    private ImageView moveImage;

    private Scroller scroller;

    /**
     * 正在滑动动画中。
     */
    boolean scrolling;

    ImageView tipView;

    public interface StatusListener {

    }

    /**
     * 状态回调。
     */
    public StatusListener statusListener;

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowView(Context context) {
        this(context, null);
    }

    /**
     * Init component.
     */
    private void init() {
        scroller = new Scroller(getContext());
        // With the height fixed, computeScroll() leaves the list at the 160dp set in
        // onFinishInflate().
        fixedListHeight = true;
        WindowManager windowManager = (WindowManager) getContext().
                getSystemService(Context.WINDOW_SERVICE);
        // Only the display height is kept; it serves both the initial offset below and the start
        // point that expand() uses before the view is measured.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        // A positive scroll offset moves the content up, so the panel starts a full display height
        // outside its bounds until a slide brings it back.
        scrollTo(0, screenHeight);
    }

    /**
     * Dp to px int.
     *
     * @param dp  the dp
     * @return  px
     */
    int dpToPx(int dp) {
        // The cast truncates the scaled value, so 1dp at density 1.5 becomes 1px, not 2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().
                getResources().getDisplayMetrics());
    }

    /**
     * Starts a vertical scroll animation.
     *
     * @param startY        start y
     * @param dy            y distance to scroll
     * @param animationTime duration in ms
     */
    public void slideTo(int startY, int dy, int animationTime) {
        // Marked before the first frame so expand() cannot start a second slide in between;
        // computeScroll() clears it once the Scroller finishes.
        scrolling = true;
        // Scroller.startScroll takes a delta, so the end position is startY + dy, not dy.
        scroller.startScroll(0, startY, 0, dy, animationTime);
        // Invalidating triggers a redraw, which makes the framework call computeScroll() for the
        // first frame.
        invalidate();
    }

    /**
     * Compute scroll.
     */
    @Override
    public void computeScroll() {
        // computeScrollOffset() returns false once the animation is over and no new one was
        // started, which is the else branch below.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (!fixedListHeight) {
                ListView listView = (ListView) findViewById(R.id.list);
                // The list fills the visible part of the panel minus 40dp: with a measured height
                // of 1000px, a scroll of -400px and density 3 it becomes 1000 - 400 - 120 = 480px.
                listView.getLayoutParams().height =
                        getMeasuredHeight() + getScrollY() - dpToPx(40);
                requestLayout();
            }
            scrolling = true;
            // The last frame still returns true from computeScrollOffset(), so the flag is cleared
            // here on that frame.
            if (scroller.isFinished()) {
                scrolling = false;
            }
        } else {
            scrolling = false;
        }
        super.computeScroll();
    }

    /**
     * Slides the panel in once, unless already expanded or scrolling.
     */
    public void expand() {
        if (!expanded && !scrolling) {
            // The delayed runnable fires after the same duration as the slide, when the animation
            // should have ended.
            new Handler().postDelayed(
                    new FlowViewResetRunnable(this), slideDuration);
            // A zero measured height means the view has not been measured yet, so the start point
            // is estimated from the display: with a 1920px display, density 3 and a 72px status
            // bar it is -(1920 - 150 - 72) = -1698, and the 200dp = 600px slide ends at -1098.
            if (getMeasuredHeight() == 0) {
                slideTo(-(screenHeight - dpToPx(50) - getStatusBarHeight()),
                        dpToPx(collapsedHeight), slideDuration);
            } else {
                // Once measured, the slide starts one full view height in the negative direction
                // and moves by collapsedHeight dp.
                slideTo(-getMeasuredHeight(),
                        dpToPx(collapsedHeight), slideDuration);
            }
            expanded = true;
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setOnStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ListView listView = (ListView) findViewById(R.id.list);
        moveImage = (ImageView) findViewById(R.id.move_image);
        tipView = (ImageView) findViewById(R.id.tip_view);
        // The list starts at a fixed 160dp; computeScroll() only overrides this when
        // fixedListHeight is false.
        listView.getLayoutParams().height = dpToPx(160);
        requestLayout();

        moveImage.setOnClickListener(new FlowViewToggleListener(this, listView));
    }

    /**
     * Sets steps.
     *
     * @param steps the steps
     */
    public void setSteps(List<WalkStep> steps) {
        ListView listView = (ListView) findViewById(R.id.list);
        // Each call installs a new adapter, replacing any earlier steps.
        listView.setAdapter(new WalkStepAdapter(getContext(), steps));
        listView.setOnItemClickListener(new FlowViewItemClickListener(this));
    }

    private void setPullLvHeight(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { 
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); 
            totalHeight += listItem.getMeasuredHeight(); 
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, getMeasuredHeight());
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Get status bar height.
     *
     * @return  status height
     */
    private int getStatusBarHeight() {
        int statusBarHeight;
        try {
            // Reads the internal status_bar_height dimension id through reflection and resolves it
            // against this view's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = (Integer) clazz.getField("status_bar_height").get(object);
            statusBarHeight = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            // If reflection fails, the top of the visible window frame is used instead; this path
            // casts the context to Activity, so the view must live in an Activity.
            Rect frame = new Rect();
            ((Activity) getContext()).getWindow().getDecorView().
                    getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }
}
