/*
 * Shows one guide tab as a paged list that a NodeListRequest fills, with the results posted to a
 * handler. onCreate reads the tab index, and onCreateView builds the list with its footer and
 * attaches refresh and scroll listeners. Those listeners call back into requestItems and
 * loadMoreIfNeeded, and the pageInfo held here decides which page is asked for next.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralbemex.adapter.NewsListAdapter;
import com.ralbemex.data.ActivityItem;
import com.ralbemex.data.PageInfo;
import com.ralbemex.network.NodeListRequest;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GonglueFragment extends Fragment {

    /**
     * Set from the "position" argument and sent with every request. It stays 0 when no arguments
     * were given.
     */
    private int position;

    XListView listView;
    NewsListAdapter adapter;
    NodeListRequest listTask;

    /**
     * Spinner inside the list footer. It is made visible only for next-page loads.
     */
    View progressBar;

    boolean atLastRow = false;
    List<ActivityItem> items = new ArrayList<ActivityItem>();
    /**
     * Holds the page number and page size sent with each request.
     */
    PageInfo pageInfo = new PageInfo();
    private Handler handler = new GonglueFragmentHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_gonglue, container, false);
        listView = (XListView) contentView.findViewById(R.id.list);
        initFooter();
        adapter = new NewsListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setXListViewListener(new GonglueFragmentRefreshListener(this));
        listView.setOnScrollListener(new GonglueScrollListener(this));
        listView.startRefresh();
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position");
        }
    }

    /**
     * The guard on progressBar means the footer is added at most once per fragment instance.
     */
    private void initFooter() {
        if (progressBar == null) {
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.loadmore_list_footer, null, false);
            listView.addFooterView(footer);
            progressBar = footer.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.GONE);
        }
    }

    final void loadMoreIfNeeded() {
        // Requests the next page only when the current page number is below the total. For
        // example, page 2 of 5 asks for page 3, while page 5 of 5 requests nothing.
        if (pageInfo.getPageNumber() < pageInfo.getTotalPages()) {
            requestItems(true);
        }
    }

    /**
     * Checks run in this order: a detached fragment returns silently, a missing network shows a
     * toast, and a task still running returns without starting another.
     */
    void requestItems(boolean loadMore) {
        if (!isAdded()) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            showToast(R.string.network_not_connected);
            return;
        }
        if (listTask != null && listTask.isRunning()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "0");
        params.put("position", position + "");
        params.put("ps", pageInfo.getPageSize() + "");
        //当前页码
        if (loadMore) {
            // For example, a stored page number of 2 sends pn "3". A refresh always sends "1".
            params.put("pn", String.valueOf(pageInfo.getPageNumber() + 1));
        } else {
            params.put("pn", "1");
        }
        String url = AppConfig.getInstance(getActivity()).getContactsUrl();
        listTask = new NodeListRequest(getActivity(), handler, url, params);
        listTask.start();
        if (loadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    void showToast(int res) {
        Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
    }

}
