/*
 * List view whose banner header height is driven by the list itself. initView scales the banner
 * and trigger heights from screen width against a 768-pixel design. setBannerLoadOk either
 * collapses the banner or animates it up to bannerHeight. Once loaded, every touch goes through a
 * gesture detector, and on release the banner animates back to bannerHeight, first firing the
 * refresh listener if the height sits exactly at triggerHeight. overScrollBy lets vertical
 * over-scroll reach bannerHeight except at the top of a multi-row list. layoutParams and
 * bannerView must be set before setBannerLoadOk or loaded touch handling read them.
 */
package com.ralbemex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.Locale;

public class BannerListView extends ListView {

    // 设计稿宽度，高度,完整模式
    final int designWidth = 768;
    /**
     * Design-space sizes; real pixel heights are these times widthPixels / 768.
     */
    final int designBannerHeight = 281;

    /**
     * Layout params of the banner view; all height changes are written into this object and
     * reapplied.
     */
    ViewGroup.LayoutParams layoutParams;
    View bannerView;
    int bannerHeight; // banner高度
    /**
     * Pulling the banner to exactly this height and releasing triggers a refresh; it is
     * bannerHeight plus 80 scaled design pixels.
     */
    int triggerHeight; // 触发界面动作的高度
    boolean bannerLoaded = false; // banner是否加载完成
    GestureDetector gestureDetector;
    private XListView.OnRefreshListener refreshListener;

    private GestureDetector.SimpleOnGestureListener gestureListener;

    final int animDuration = 200; // 缓冲动画时间
    boolean isFlyme = false;

    public BannerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureListener = new BannerListViewGestureListener(this);
        initView(context);
    }

    public BannerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureListener = new BannerListViewGestureListener(this);
        initView(context);
    }

    public void setBannerLoadOk(boolean ok) {
        // banner加载完成后，使bannerview的高度为目标高度
        bannerLoaded = ok;
        // Unloading collapses the banner at once with no animation; loading animates from the
        // current height over animDuration ms and is skipped when already at bannerHeight.
        if (!bannerLoaded) {
            layoutParams.height = 0;
            bannerView.setLayoutParams(layoutParams);
        } else {
            if (layoutParams.height != bannerHeight) {
                ValueAnimator animator = ValueAnimator.ofInt(layoutParams.height, bannerHeight);
                animator.setDuration(animDuration);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new BannerHeightUpdateListener(this));
                animator.start();
            }
        }

    }

    public void setOnRefreshListener(XListView.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    private void initView(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        // Build.DISPLAY is compared lower-cased, so any casing of "flyme" sets isFlyme.
        String displayID = Build.DISPLAY;
        if (!TextUtils.isEmpty(displayID)) {
            String lowerCase = displayID.toLowerCase(Locale.getDefault());
            if (lowerCase.contains("flyme")) {
                // 魅族
                isFlyme = true;
            }
        }
        // E.g. widthPixels 1080 gives factor 1.40625, bannerHeight (int) 395.16 = 395,
        // triggerHeight (int) (112.5 + 395) = 507.
        float factor = context.getResources().getDisplayMetrics().widthPixels * 1.0f / designWidth;
        bannerHeight = (int) (factor * designBannerHeight);
        triggerHeight = (int) (factor * 80 + bannerHeight);
    }

    public View getBannerView() {
        return bannerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before the banner has loaded, touches go straight to the list with no gesture handling.
        if(!bannerLoaded){
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // The refresh check runs before the settle animation so it sees the pulled height; the
            // animation starts on every release, even when already at bannerHeight.
            if (layoutParams.height == triggerHeight && refreshListener!=null) {
                refreshListener.onRefresh();
            }
            // 动画缓冲至最终高度
            ValueAnimator animator = ValueAnimator.ofInt(layoutParams.height, bannerHeight);
            animator.setDuration(animDuration);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new BannerHeightUpdateListener(this));
            animator.start();
        }
        boolean dispatchOther = false;
        // The gesture detector sees each event first; the list only receives it when the detector
        // did not consume it, and the result is true if either handled it.
        boolean consumed = gestureDetector.onTouchEvent(ev);
        if (!consumed) {
            dispatchOther = super.dispatchTouchEvent(ev);
        }
        if (consumed || dispatchOther) {
            return true;
        }

        return false;
    }

    @SuppressLint("NewApi")
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // 上拉到最坐顶部时候，而且不止一页的时候
        if (getFirstVisiblePosition() == 0 && getFirstVisiblePosition() != getLastVisiblePosition()) {
            // With the first row visible and more than one row on screen, vertical over-scroll is
            // limited to 0.
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 0,
                    isTouchEvent);
        } else {
            // Otherwise vertical over-scroll may reach bannerHeight pixels.
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                    bannerHeight, isTouchEvent);
        }
    }
}
