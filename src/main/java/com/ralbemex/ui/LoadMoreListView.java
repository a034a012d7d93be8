package com.ralbemex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.huishuakapa19.credit.R;

/**
 * A {@link ListView} which has loadingFooter.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private int lastVisibleIndex;
    private int totalItemCount;
    private LoadingProgress progressBar;
    private LayoutInflater inflater;
    private View footerView;

    private LoadMoreListener loadMoreListener;

    private boolean loading = false;

    public int footerState = 0 ;

    /**
     * The interface Load more listener.
     */
    public interface LoadMoreListener {
        /**
         * On load more.
         */
        void onLoadMore();
    }

    /**
     * Instantiates a new Load more list view.
     *
     * @param context the context
     */
    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Instantiates a new Load more list view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Instantiates a new Load more list view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        footerView = inflater.inflate(R.layout.loadmore_list_footer, null, false);
        progressBar = (LoadingProgress) footerView.findViewById(R.id.progressbar);
        // The footer is added in init, before any adapter is set.
        footerView.setVisibility(VISIBLE);
        addFooterView(footerView);
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // One past the last visible position; it equals totalItemCount when the last row,
        // including the footer, is on screen.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only once scrolling stops at the very end of a non-empty list.
        if (totalItemCount != 0 && totalItemCount == lastVisibleIndex
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The loading flag stops repeat calls until hideLoading() clears it.
            if (!loading) {
                loading = true;
                // No null check: a listener must be set before the user can scroll to the end.
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * Show loading progresser.
     */
    public void showLoading() {
        footerView.setVisibility(VISIBLE);
    }

    /**
     * Sets load more listen.
     *
     * @param listen the listen
     */
    public void setLoadMoreListen(LoadMoreListener listen) {
        this.loadMoreListener = listen;
    }

    /**
     * Hide load progresser.
     */
    public void hideLoading() {
        loading = false;
        footerView.setVisibility(GONE);
    }

    /**
     * Remove footer view
     */
    public void removeFooter() {
        this.removeFooterView(footerView);
        // footerState is 1 after removeFooter() and 0 after addFooter(); addFooter() does not
        // check it, so calling it twice in a row adds the footer twice.
        footerState = 1;
    }

    /**
     * Add footer view
     */
    public void addFooter() {
        this.addFooterView(footerView);
        footerState = 0;
    }
}
