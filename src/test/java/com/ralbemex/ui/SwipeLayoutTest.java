package com.ralbemex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.huishuakapa19.credit.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeLayoutTest {

    /**
     * JUnit makes a new instance for each test, so this log starts empty in each one.
     */
    private final StringBuilder events = new StringBuilder();

    /** A left drag past half the actions' width opens a card row; a tap on the open row closes it. */
    @Test
    public void dragOpensRowAndTapClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no parent, the root's layout params are dropped, so the size is set below by
        // measure and layout.
        SwipeLayout row = (SwipeLayout) LayoutInflater.from(activity).inflate(R.layout.item_card_manager, null);
        row.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                events.append("open ");
            }

            @Override
            public void onClose(SwipeLayout layout) {
                events.append("close");
            }
        });
        activity.setContentView(row);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 480, 200);
        View surface = row.getChildAt(1);
        // Child 0 holds the actions, and child 1 is the surface whose translation the asserts
        // read.
        int actions = row.getChildAt(0).getWidth();

        touch(row, MotionEvent.ACTION_DOWN, 400);
        touch(row, MotionEvent.ACTION_MOVE, 380);
        // Ends three quarters of the actions' width left of the down point, which is past the
        // half. With 160 px of actions, that is x 280.
        touch(row, MotionEvent.ACTION_MOVE, 400 - actions * 3 / 4);
        touch(row, MotionEvent.ACTION_UP, 400 - actions * 3 / 4);
        // Looper time lets the settle animation end before the translation is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-actions, surface.getTranslationX(), 0.5f);

        touch(row, MotionEvent.ACTION_DOWN, 100);
        touch(row, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, surface.getTranslationX(), 0.5f);
        assertEquals("open close", events.toString());
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
