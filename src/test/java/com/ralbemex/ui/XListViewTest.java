package com.ralbemex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XListViewTest {

    /**
     * A new instance is made for each test, so the count starts at 0.
     */
    private int refreshes;

    /** Screens load their first page only through startRefresh(), so it must reach onRefresh(). */
    @Test
    public void startRefreshCallsOnRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity, null);
        list.setXListViewListener(new XListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        // Called before the list is attached. The count is read only after the looper idles, so a
        // call that was posted still counts.
        list.startRefresh();
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes);
    }

    /** A pull during a refresh starts no second one; once the refresh stops, a pull starts the next. */
    @Test
    public void expandListRefreshesOnceUntilStopped() {
        ExpandXListView list = expandList();
        list.setXListViewListener(new XListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        pull(list);
        // This pull comes while the first refresh is still running, so it must not reach
        // onRefresh.
        pull(list);
        assertEquals(1, refreshes);
        list.stopRefresh();
        // Runs what the stop posted before the next pull.
        idle();
        pull(list);
        assertEquals(2, refreshes);
    }

    /** A tap on the pinned group toggles it, unless a fling meanwhile pins another group or none. */
    @Test
    public void tapOnPinnedGroupDuringFling() {
        ExpandXListView list = expandList();
        list.setSelection(20);
        idle();
        // The slow fling moves the pin to another group. The hard one ends at the top, where no
        // group is pinned.
        tapPin(list, -800);
        tapPin(list, -20000);
        assertEquals(0, list.getFirstVisiblePosition());
        for (int i = 0; i < 30; i++) assertFalse(list.isGroupExpanded(i));
        list.setSelection(20);
        idle();
        // Row 0 is the header and no group is open, so the first row shown is the pinned group.
        int pinned = list.getFirstVisiblePosition() - 1;
        // Velocity 0 gives a plain tap with no fling.
        tapPin(list, 0);
        assertTrue(list.isGroupExpanded(pinned));
    }

    /** A finger down on the pinned group, a fling of the list at the given speed, and the finger up. */
    private static void tapPin(ExpandXListView list, int velocity) {
        // x and y 10 land in the top row, where the group is pinned.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (velocity != 0) list.fling(velocity);
        idle();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** An expandable pull list of 30 groups, each with one child, 50 px a row, in a 480x800 screen. */
    private static ExpandXListView expandList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandXListView list = new ExpandXListView(activity, null);
        list.setAdapter(new BaseExpandableListAdapter() {
            public int getGroupCount() { return 30; }
            public int getChildrenCount(int group) { return 1; }
            public Object getGroup(int group) { return group; }
            public Object getChild(int group, int child) { return child; }
            public long getGroupId(int group) { return group; }
            public long getChildId(int group, int child) { return child; }
            // Child ids are 0 in every group, so ids are not stable.
            public boolean hasStableIds() { return false; }
            public boolean isChildSelectable(int group, int child) { return true; }
            public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
                return row(parent, "group " + group);
            }
            public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
                // Children show their group number, since the child index is always 0.
                return row(parent, "child " + group);
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        idle();
        return list;
    }

    private static View row(ViewGroup parent, String text) {
        TextView row = new TextView(parent.getContext());
        row.setText(text);
        // Rows are a fixed 50 px, so sixteen of them fill the 800 px list.
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 50));
        return row;
    }

    /** A finger pulls the header 300 px down at the top of the list and lets go. */
    private static void pull(ExpandXListView list) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400, 0));
        idle();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
        idle();
    }

    private static void idle() {
        // Two seconds of looper time are taken as enough for flings and header animations to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
