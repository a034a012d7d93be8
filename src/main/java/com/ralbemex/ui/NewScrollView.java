/*
 * Reports the scroll position to a listener on every touch event and, when the finger lifts, posts
 * a delayed message to a ScrollHandler bound to this view.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position while touched.
 */
public class NewScrollView extends ScrollView {

    /**
     * 上次滑动的位置.
     */
    int scrollY;

    public NewScrollView(Context context) {
        this(context, null);
    }

    public NewScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollListener  {
        void onScrolled(int y);
    }

    ScrollListener scrollListener;

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            // Read before super.onTouchEvent() handles the event, so the value is the offset
            // before this event's own movement.
            scrollY = this.getScrollY();
            scrollListener.onScrolled(scrollY);
        }
        // Only ACTION_UP schedules the message, 100ms later, so the handler runs after the touch
        // has ended.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                /*
                * 手指松开.
				*/
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 100);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Created as each instance is built and given that instance.
     */
    Handler scrollHandler = new ScrollHandler(this);
}
