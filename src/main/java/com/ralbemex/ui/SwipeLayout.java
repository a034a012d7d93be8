package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List row whose top (last) child slides left by the width of the first child, showing the
 * first child's actions beneath it.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface SwipeInitListener {
        void onLayout(SwipeLayout layout);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
    private final List<SwipeInitListener> initListeners = new ArrayList<SwipeInitListener>();
    /**
     * A finger must move horizontally farther than this before the row treats the gesture as a
     * drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private boolean opened;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Setting click listeners makes the row clickable, so super.onTouchEvent consumes the
        // press.
        setOnClickListener(new SwipeLayoutClickListener(this));
        setOnLongClickListener(new SwipeLayoutLongClickListener(this));
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addSwipeInitListener(SwipeInitListener listener) {
        initListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, not only the first, so these listeners must tolerate repeats.
        for (SwipeInitListener listener : initListeners) {
            listener.onLayout(this);
        }
    }

    /**
     * Listeners fire only when notify is set and the row was closed. The surface is moved in any
     * case, so calling this on an open row re-snaps it.
     */
    public void open(boolean smooth, boolean notify) {
        boolean changed = !opened;
        opened = true;
        if (notify && changed) {
            for (SwipeListener listener : swipeListeners) {
                listener.onStartOpen(this);
            }
        }
        // Needs at least one child. With a single child, that child is the surface and slides by
        // its own width. For example, 240 px of actions puts the surface at -240.
        moveTo(-getChildAt(0).getWidth(), smooth);
        if (notify && changed) {
            for (SwipeListener listener : swipeListeners) {
                listener.onOpen(this);
            }
        }
    }

    public void close(boolean smooth, boolean notify) {
        // Listeners fire only when the row was open, but the surface always returns to 0.
        boolean changed = opened;
        opened = false;
        moveTo(0, smooth);
        if (notify && changed) {
            for (SwipeListener listener : swipeListeners) {
                listener.onClose(this);
            }
        }
    }

    public void close() {
        close(true, true);
    }

    /**
     * A running animation is cancelled first, so its old target cannot override the new one.
     */
    private void moveTo(float x, boolean smooth) {
        View surface = getChildAt(getChildCount() - 1);
        surface.animate().cancel();
        if (smooth) {
            // View animations start by themselves, so no start() call is needed.
            surface.animate().translationX(x).setDuration(200);
        } else {
            surface.setTranslationX(x);
        }
    }

    /**
     * A tap closes an open row; on a closed row it is the list's item click.
     */
    void handleClick() {
        if (opened) {
            close();
        } else if (getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) getParent();
            int position = list.getPositionForView(this);
            // A row that is no longer bound to a position gets INVALID_POSITION, and then no item
            // click is made.
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
            }
        }
    }

    /**
     * Follows a horizontal drag with the top child; on release the row opens when it is past half
     * way. Returns true while the gesture is a drag.
     */
    private boolean drag(MotionEvent ev) {
        View surface = getChildAt(getChildCount() - 1);
        // The action child's width sets the travel. Child 0 must be laid out, or the range is 0.
        int range = getChildAt(0).getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so moving the surface does not shift the
                // measured distance.
                downX = ev.getRawX();
                downY = ev.getRawY();
                startOffset = surface.getTranslationX();
                dragging = false;
                // Not claimed on DOWN, so the children still get the press and a plain tap stays a
                // click.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // A drag starts only when the move passes the slop and is more horizontal than
                // vertical. Otherwise the list keeps the gesture for scrolling.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - downY)) {
                    dragging = true;
                    // Stops the list from intercepting, so it cannot scroll or take the gesture
                    // mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    surface.animate().cancel();
                    // Clamped to [-range, 0]. With range 240 and a start of -240, dx +100 gives
                    // -140 and dx -50 stays at -240.
                    surface.setTranslationX(Math.max(-range, Math.min(0, startOffset + dx)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // Past halfway opens the row. With range 240 the threshold is -120, so -130 opens
                // and -100 closes.
                if (surface.getTranslationX() < -range / 2f) {
                    open(true, true);
                } else {
                    close(true, true);
                }
                return true;
            default:
                // Pointer and other actions stay claimed only while a drag is running.
                return dragging;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag starts, intercepting sends the children a cancel, so a button under the
        // finger does not fire.
        return drag(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Read before drag() changes it, to detect the event that turns a press into a drag.
        boolean wasDragging = dragging;
        if (drag(ev)) {
            if (!wasDragging) {
                // the press that began before the drag must not end in a click
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
