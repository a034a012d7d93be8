/*
 * Adds a pull-to-refresh header and a pinned group row to an expandable list. While the list is at
 * the top, touch moves resize the header. A release past refreshHeight sets loading and calls the
 * refresh listener. A Scroller then animates the header height, applied frame by frame in
 * computeScroll. The client scroll listener is stored and called from onScroll, which then works
 * out which group owns the first visible row. That group's view is drawn over the list in
 * dispatchDraw at pinnedOffset, and dispatchTouchEvent sends taps on it to that view and toggles
 * the group on release.
 */
package com.ralbemex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppUtils;

public class ExpandXListView extends ExpandableListView implements
	AbsListView.OnScrollListener {

	/**
	 * A scroll listener that implements this also gets the header view each time the header height
	 * changes, whether by drag or by the reset animation.
	 */
	public interface HeaderCallback extends OnScrollListener{
		public void onHeaderScroll(View headerView);
	}

	/**
	 * Raw Y of the previous touch event; -1 means no drag is under way, and every action other
	 * than DOWN and MOVE resets it to -1.
	 */
	private float lastY = -1.0f;
	private Scroller scroller;
	private boolean pullRefreshEnabled = true;
	private XListViewHeader header;
	RelativeLayout headerContent;

	private OnScrollListener scrollListener;
	private XListView.OnRefreshListener xListViewListener;
	/**
	 * computeScroll applies the scroller value to the header only when this is 0, and resetHeader
	 * always sets it to 0.
	 */
	private int scrollTarget;
	/**
	 * True from a release past refreshHeight until stopRefresh; while set, dragging does not
	 * change the header state and a reset stops at refreshHeight instead of 0.
	 */
	private boolean loading = false;
	private boolean firstShowHeader = false;
	/**
	 * Header height in pixels that a release must exceed to start a refresh; it is also the height
	 * kept while loading and the divisor for the empty-image fade.
	 */
	int refreshHeight;
	private PinnedGroup pinnedGroup;
	/**
	 * Vertical shift of the pinned view, either 0 or negative when the next group's row pushes it
	 * up.
	 */
	private int pinnedOffset;
	private View touchTarget;
	boolean pinnedGroupEnabled = true;
	/**
	 * Gap from the pinned view's bottom plus top padding to the next group's row, or
	 * Integer.MAX_VALUE when that row is not on screen.
	 */
	private int nextGroupGap;
	private int touchSlop;
	/**
	 * Copy of the DOWN that landed on the pinned group, replayed to the list if the gesture turns
	 * into a scroll; clearTouchTarget recycles it.
	 */
	private MotionEvent downEvent;
	private int minPadding;
	private int maxOverScroll;
	private int emptyDrawableRes = -1;
	/**
	 * Once true, later setAdapter calls only unregister the observer and never register it again.
	 */
	private boolean observerRegistered;



	public ExpandXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpandXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setFirstShowHeader(boolean firstShowHeader){
		this.firstShowHeader = firstShowHeader;
	}

	/**
	 * Turning the feature off drops the pinned group, and turning it on rebuilds it from the
	 * current first visible row; either way a redraw is posted.
	 */
	public void setPinnedGroupEnable(boolean enable) {
		if (pinnedGroupEnabled != enable) {
			pinnedGroupEnabled = enable;
			if (!pinnedGroupEnabled) {
				this.pinnedGroup = null;
			} else {
				refreshPinnedGroup();
			}
			postInvalidate();
		}
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The base list reports scrolling to this class; the override below only stores the
		// caller's listener, so client callbacks always pass through onScroll here first.
		super.setOnScrollListener(this);
		setDivider(getResources().getDrawable(R.drawable.listview_divider));
		setDividerHeight(1);
		setSelector(getResources().getDrawable(R.drawable.list_selector));

		// init header view
		header = new XListViewHeader(context);
		header.setFirstShowHeader(firstShowHeader);
		header.initViews();
		headerContent = ((RelativeLayout)header.findViewById(R.id.xlistview_header_content));
		// The header becomes list position 0, which is why drags resize it only while the first
		// visible position is 0, and why group lookups start after getHeaderViewsCount.
		addHeaderView(header);

		// init header height
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ExpandXListViewHeightListener(this));

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// minPadding is taken off both width and height when fitting the empty image, and
		// maxOverScroll limits vertical overscroll away from the top.
		minPadding = AppUtils.dp2px(context, 50.0f);
		maxOverScroll = AppUtils.dp2px(context, 100.0f);
	}

	 /**
	  * INVISIBLE hides only the header content, so the header still takes space and can be
	  * dragged, but a release will not start a refresh.
	  */
	 public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	private void notifyOnScroll(){
		if (scrollListener instanceof HeaderCallback){
			((HeaderCallback)scrollListener).onHeaderScroll(header);
		}
	}

	/**
	 * Adds delta to the visible height. Example with refreshHeight 70: height 60 plus delta 18
	 * gives 78, which sets state 1. setSelection(0) keeps the list at its top while the header
	 * grows.
	 */
	private void updateHeaderHeight(float delta) {
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (pullRefreshEnabled && !loading) {
			if (header.getVisiableHeight() > refreshHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * Animates the header over 400 ms to 0, or to refreshHeight when loading and taller. Example:
	 * loading, height 150, refreshHeight 100 scrolls from 150 by -50. It does nothing at height 0,
	 * or while loading at or below refreshHeight.
	 */
	private void resetHeader() {
		int height = header.getVisiableHeight();
		if (height == 0 || (loading && height <= refreshHeight)) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dummy header
		if (loading && height > refreshHeight) {
			finalHeight = refreshHeight;
		}
		scrollTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A MOVE can arrive without a preceding DOWN; seeding lastY here keeps the first delta
		// from being measured against -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			final int first = getFirstVisiblePosition();
			// The header changes only at the top, and only when it is already open or the finger
			// moves down. Dividing by 1.8 makes the header grow slower than the finger: a 90 px
			// drag adds 50 px.
			if (first == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / 1.8f);
				notifyOnScroll();
			}
			break;
		// UP, CANCEL and every other action end the drag. Releasing past refreshHeight with pull
		// refresh on and no refresh running sets loading and calls onRefresh.
		default:
			lastY = -1;
			final int firstVisible = getFirstVisiblePosition();
			// A release away from the top leaves the header untouched.
			if (firstVisible == 0) {
				if (pullRefreshEnabled && !loading
						&& header.getVisiableHeight() > refreshHeight) {
					loading = true;
					header.setState(2);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeader();
			}
			break;
		}
		// The base list still gets every event, so normal scrolling and item clicks keep working
		// during a header drag.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame sets the header height to the current Y, asks for
		// another frame and notifies the HeaderCallback.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0){
				header.setVisiableHeight(scroller.getCurrY());
			}

			postInvalidate();
			notifyOnScroll();
		}

		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// The listener is only stored, so this class stays the listener of the base list.
		scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		// The caller is notified first. The pinned group is then left as is when the feature is
		// off, no expandable adapter is set or nothing is visible.
		if (!pinnedGroupEnabled || getExpandableListAdapter() == null || visibleItemCount == 0) {
			return;
		}

		int groupPosition = getGroupForPosition(firstVisibleItem);
		// -1 means the first visible row is the header or lies past every group, so nothing is
		// pinned.
		if (groupPosition == -1) {
			this.pinnedGroup = null;
		} else {
			updatePinnedGroup(groupPosition, firstVisibleItem, visibleItemCount);
		}
	}

	public void setXListViewListener(XListView.OnRefreshListener listener) {
		xListViewListener = listener;
	}

	/**
	 * Ends a refresh and closes the header.
	 */
	public void stopRefresh() {
		// Because loading is cleared first, resetHeader collapses the header fully to 0.
		if (loading) {
			loading = false;
			header.setState(0);
			resetHeader();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		// At the top with more than one visible row, vertical overscroll is limited to 0, so only
		// the header drag shows a pull; elsewhere up to maxOverScroll is allowed.
		if (getFirstVisiblePosition() == 0 && getFirstVisiblePosition() != getLastVisiblePosition()) {
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX, 0, isTouchEvent);
		} else {
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScroll, isTouchEvent);
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// The pinned view was measured at an earlier width, so it is rebuilt when the list's inner
		// width no longer matches it.
		if (pinnedGroupEnabled && pinnedGroup != null
				&& ((r - l) - getPaddingLeft() - getPaddingRight()) != pinnedGroup.view.getWidth()) {
			refreshPinnedGroup();
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		if (pinnedGroupEnabled) {
			// Posts a runnable built with this list, so it runs after the restore has returned.
			post(new ExpandXListViewUpdateRunnable(this));
		}
	}

	/**
	 * Asks the adapter for a new group view with a null convertView, so the view is separate from
	 * list rows. It measures the view to the list's inner width exactly, lays it out at the origin
	 * and clears pinnedOffset.
	 */
	private void measurePinnedGroup(int groupPosition) {
		PinnedGroup pinned = new PinnedGroup();
		View v = getExpandableListAdapter().getGroupView(groupPosition, isGroupExpanded(groupPosition),
				null, this);

		AbsListView.LayoutParams p = (AbsListView.LayoutParams) v.getLayoutParams();
		if (p == null){
			p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		}
		v.setLayoutParams(p);
		int heightMode = MeasureSpec.getMode(p.height);
		int heightSize = MeasureSpec.getSize(p.height);
		// For a fixed pixel height such as 120 the mode bits are 0, which is UNSPECIFIED, so the
		// view is measured EXACTLY at 120.
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			heightMode = MeasureSpec.EXACTLY;
		}
		// The height is capped to the list's inner height: an 800 px list with list padding of 10
		// top and 10 bottom caps it at 780.
		int surplusSpace = getHeight() - getListPaddingTop() - getListPaddingBottom();
		heightSize = (heightSize > surplusSpace ? surplusSpace : heightSize);

		v.measure(MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(),
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		pinnedOffset = 0;
		pinned.view = v;
		pinned.groupPosition = groupPosition;
		this.pinnedGroup = pinned;
	}

	/**
	 * Pairs the view drawn on top with its group index; the index shows when the first visible row
	 * has moved into another group.
	 */
	private class PinnedGroup {
		View view;
		int groupPosition;
	}

	/**
	 * Clears the pinned group and recomputes it from the visible positions. Here the count is last
	 * minus first, one less than the count that onScroll receives.
	 */
	final void refreshPinnedGroup() {
		pinnedGroup = null;
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (adapter != null && adapter.getGroupCount() > 0) {
			int firstVisibleItem = getFirstVisiblePosition();
			int groupPosition = getGroupForPosition(firstVisibleItem);
			if (groupPosition == -1) {
				return;
			}

			int visibleItemCount = getLastVisiblePosition() - firstVisibleItem;
			updatePinnedGroup(groupPosition, firstVisibleItem, visibleItemCount);
		}
	}

	/**
	 * Nothing is pinned while the header row is visible, and the view is measured again only when
	 * the group changes. The next group's row then pushes the view up. Example: pinned bottom 60,
	 * top padding 0 and next row top 40 give a gap of -20, so the view is drawn 20 px higher. For
	 * the last group, offset and gap are left unchanged.
	 */
	void updatePinnedGroup(int groupPosition, int firstVisibleItem, int visibleItemCount) {
		if (firstVisibleItem < getHeaderViewsCount()) {
			this.pinnedGroup = null;
			return;
		}

		if (pinnedGroup != null && pinnedGroup.groupPosition != groupPosition) {
			pinnedGroup = null;
		}

		if (this.pinnedGroup == null) {
			measurePinnedGroup(groupPosition);
		}


		if (groupPosition < getExpandableListAdapter().getGroupCount() - 1) {
			// Gives -1 when the next group's row lies past the last visible position; otherwise
			// subtracting firstVisibleItem turns the flat position into a child index.
			int flatPosition = getGroupFlatPosition(groupPosition + 1, firstVisibleItem + visibleItemCount);
			View nextChild = null;
			if (flatPosition > -1) {
				nextChild = getChildAt(flatPosition - firstVisibleItem);
			}
			if (nextChild != null) {
				int topYWithPadding = (pinnedGroup.view.getBottom() + getPaddingTop());
				nextGroupGap = (nextChild.getTop() - topYWithPadding);
				if (nextGroupGap < 0) {
					pinnedOffset = nextGroupGap;
				} else {
					pinnedOffset = 0;
				}
			} else {
				pinnedOffset = 0;
				nextGroupGap = Integer.MAX_VALUE;
			}
		}
	}

	/**
	 * Walks the groups from after the header views, counting one row per group plus its children
	 * when expanded. Example: one header, group 0 expanded with 3 children and group 1 collapsed
	 * map positions 1 to 4 to group 0 and position 5 to group 1; position 0 gives -1.
	 */
	private int getGroupForPosition(int position) {
		int groupPosition = -1;

		ExpandableListAdapter adapter = getExpandableListAdapter();
		int groupCount = adapter.getGroupCount();
		int flatPosCount = getHeaderViewsCount();
		if (position < flatPosCount) {
			return groupPosition;
		}

		for (int i = 0; i < groupCount; i++) {
			flatPosCount++;
			if (isGroupExpanded(i)) {
				flatPosCount += adapter.getChildrenCount(i);
			}
			if (flatPosCount > position) {
				groupPosition = i;
				break;
			}
		}

		return groupPosition;
	}

	/**
	 * Returns the flat position of a group's own row: the header count plus the rows of all
	 * earlier groups. In the example above, group 1 is at 1 + 4 = 5. It returns -1 as soon as the
	 * running count passes startPosition.
	 */
	private int getGroupFlatPosition(int groupPosition, int startPosition) {
		int pos = getHeaderViewsCount();
		ExpandableListAdapter adapter = getExpandableListAdapter();
		for (int i = 0; i < groupPosition; i++) {
			pos++;
			if (isGroupExpanded(i)) {
				pos += adapter.getChildrenCount(i);
			}
			if (pos > startPosition) {
				return -1;
			}
		}
		return pos;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		ListAdapter oldAdapter = getAdapter();
		// The first call with a non-null adapter registers the observer on it. After that, each
		// call only unregisters it from the current adapter. An IllegalStateException is logged,
		// not thrown.
		if (observerRegistered){
			if (oldAdapter != null){
				try{
					oldAdapter.unregisterDataSetObserver(dataSetObserver);
				}catch(IllegalStateException e){
					Log.d("ExpandXListView",e.toString());
				}
			}
		} else{
			if (adapter != null){
				try{
					adapter.registerDataSetObserver(dataSetObserver);
					observerRegistered = true;
				}catch(IllegalStateException e){
					Log.e("ExpandXListView",e.toString());
				}
			}
		}
		// A new adapter makes the stored group index meaningless, so the pinned view is dropped.
		if (oldAdapter != adapter){
			this.pinnedGroup = null;
		}
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The pinned view is drawn after the rows so it covers them. The clip to its height plus
		// one divider keeps a view shifted by a negative pinnedOffset within the list's top
		// padding area.
		super.dispatchDraw(canvas);

		if (pinnedGroupEnabled && pinnedGroup != null) {
			canvas.save();

			canvas.clipRect(getListPaddingLeft(), getListPaddingTop(), getListPaddingLeft() + pinnedGroup.view.getWidth(),
					getListPaddingTop() + pinnedGroup.view.getHeight() + getDividerHeight());
			canvas.translate(getListPaddingLeft(), getListPaddingTop() + pinnedOffset);
			drawChild(canvas, pinnedGroup.view, getDrawingTime());

			final Drawable divider = getDivider();
			divider.setBounds(getPaddingLeft(), pinnedGroup.view.getBottom(),
					getWidth() - getPaddingRight(), pinnedGroup.view.getBottom() + getDividerHeight());
			divider.draw(canvas);
			canvas.restore();
		}

		// Shown only with a non-negative resource and zero groups. The image is scaled to fit the
		// size minus minPadding and centred, with the top padding counted in the vertical centre.
		// It fades as the header opens: at half of refreshHeight the alpha is 127, and at or
		// beyond refreshHeight it is 0.
		if (emptyDrawableRes >=0 && getExpandableListAdapter() != null &&
				getExpandableListAdapter().getGroupCount() == 0){
			Drawable image = getResources().getDrawable(emptyDrawableRes);
			float scale = AppUtils.calculateScale(image.getIntrinsicWidth(), image.getIntrinsicHeight(), this.getWidth() - minPadding, this.getHeight() - minPadding);
			int w = (int)(image.getIntrinsicWidth() * scale);
			int h = (int)(image.getIntrinsicHeight() * scale);
			image.setAlpha(Math.max(0,Math.min(255,(int)((1-header.getVisiableHeight() * 1.0f / refreshHeight)*255))));
			image.setBounds((getWidth() - w) / 2,(getHeight() - h + getPaddingTop()) / 2,
					(w + getWidth()) / 2, ( h + getHeight() + getPaddingTop()) /2 );
			image.draw(canvas);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!pinnedGroupEnabled) {
			return super.dispatchTouchEvent(ev);
		} else {
			float x = ev.getX();
			float y = ev.getY();

			int action = ev.getAction();
			// A DOWN inside the pinned area captures the gesture. Until it ends, this method
			// returns true and the list sees only the UP and a replayed scroll.
			if (action == MotionEvent.ACTION_DOWN && touchTarget == null &&
					pinnedGroup != null && isPointInPinnedGroup(pinnedGroup.view, x, y)) {
				touchTarget = pinnedGroup.view;
				downPoint.x = x;
				downPoint.y = y;
				downEvent = MotionEvent.obtain(ev);
			}

			if (touchTarget != null) {
				if (isPointInPinnedGroup(touchTarget, x, y)) {
					touchTarget.dispatchTouchEvent(ev);
				}

				if (action == MotionEvent.ACTION_UP) {
					// The list also sees the UP, then the tap toggles the pinned group, unless the
					// list has scrolled on meanwhile and pins another group or none.
					super.dispatchTouchEvent(ev);
					if (pinnedGroup != null && pinnedGroup.view == touchTarget) {
						clickPinnedGroup();
					}
					clearTouchTarget();
				} else if (action == MotionEvent.ACTION_CANCEL) {
					clearTouchTarget();
				} else if (action == MotionEvent.ACTION_MOVE) {
					// A vertical move beyond touchSlop gives the gesture back to the list: the
					// pinned view gets a CANCEL, and the list gets the saved DOWN and then this
					// MOVE.
					if (Math.abs(y - downPoint.y) > touchSlop) {
						// cancel the gesture on the pinned view
						MotionEvent event = MotionEvent.obtain(ev);
						event.setAction(MotionEvent.ACTION_CANCEL);
						touchTarget.dispatchTouchEvent(event);
						event.recycle();

						// Since a down event has been sent to the list view
						// already, fake a down event and then send the current
						// move event.
						super.dispatchTouchEvent(downEvent);
						super.dispatchTouchEvent(ev);

						clearTouchTarget();
					}
				}

				return true;
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Toggles the pinned group between expanded and collapsed; with nothing pinned it logs and
	 * returns false.
	 */
	private boolean clickPinnedGroup() {
		if (pinnedGroup == null){
			Log.e("ExpandXListView","performPinnedItemClick  but pinnedGroup is null");
			return false;
		}
		if (isGroupExpanded(pinnedGroup.groupPosition)){
			collapseGroup(pinnedGroup.groupPosition);
		}else{
			expandGroup(pinnedGroup.groupPosition);
		}
		return true;
	}

	/**
	 * Recycles the saved DOWN copy so each captured gesture releases its copy once.
	 */
	private void clearTouchTarget() {
		touchTarget = null;
		if (downEvent != null) {
			downEvent.recycle();
			downEvent = null;
		}
	}

	private final Rect hitRect = new Rect();
	private final PointF downPoint = new PointF();

	/**
	 * The view's hit rect is shifted by pinnedOffset, its bottom extended by the top padding and
	 * its sides narrowed by the horizontal padding. Example: bottom 60, offset -20 and top padding
	 * 10 give a top of -20 and a bottom of 50.
	 */
	private boolean isPointInPinnedGroup(View view, float x, float y) {
		view.getHitRect(hitRect);

		hitRect.top += pinnedOffset;
		hitRect.bottom += pinnedOffset
				+ getPaddingTop();

		hitRect.left += getPaddingLeft();
		hitRect.right -= getPaddingRight();

		return hitRect.contains((int) x, (int) y);
	}

	/**
	 * Built with this list and registered on the adapter in setAdapter.
	 */
	private final DataSetObserver dataSetObserver = new ExpandXListViewDataObserver(this);

}
