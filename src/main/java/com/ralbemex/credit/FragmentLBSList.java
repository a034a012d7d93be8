/*
 * Lists nearby places from a cloud search table in a pull-to-refresh list with a load-more footer.
 * onRefresh resets the paging state and calls search. search builds a query centred either on the
 * current location or on the configured city position, narrows it with the shared filter from
 * FragmentMain, and sends it asynchronously. onCloudSearched ignores answers to older queries. It
 * converts each returned item into a LoanProduct by mapping its custom fields, appends the page to
 * the adapter and advances pageCount. When nothing comes back, it shows a no-data or network-error
 * placeholder. Tapping a placeholder restarts the refresh, except the inner one, which opens
 * UpFavorableActivity.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch;
import com.ralbemex.adapter.PoiListAdapter;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.data.SearchFilter;
import com.ralbemex.ui.XListView;
import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Nearby-places list backed by the cloud search. Pages are counted in pageCount, and
 * pull-to-refresh starts again from page 0.
 */
public class FragmentLBSList extends Fragment implements View.OnClickListener, CloudSearch.OnCloudSearchListener, XListView.OnRefreshListener {

    PoiListAdapter adapter;
    int itemCount;
    int visibleEnd;
    View loadMoreFooter;
    int totalCount = 0;
    int pageCount = 0;
    /**
     * Starts true, is set true again when a query is sent, and is set false when any result
     * arrives.
     */
    boolean loading = true;
    /**
     * This preference key stores the time of the last refresh that returned results, in the
     * activity's private preferences.
     */
    final String refreshTimeKey = "lbslist_detail_update";
    private XListView listView;
    private View noDataView;
    private View noFavorableView;
    private View netErrorView;
    private CloudSearch cloudSearch;
    private CloudSearch.Query searchQuery;
    private ArrayList<LoanProduct> items;
    /**
     * These sorting rules are applied only in same-city mode.
     */
    private CloudSearch.Sortingrules searchOptions = new CloudSearch.Sortingrules(1);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());
    private SharedPreferences prefs;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FragmentLBSList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<LoanProduct>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lbslist, container, false);
        cloudSearch = new CloudSearch(getActivity());
        cloudSearch.setOnCloudSearchListener(this);
        // prefs must be set before initViews, which reads the stored refresh time from it.
        prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        initViews(rootView, inflater, container);
        adapter = new PoiListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setRefreshTime(prefs.getString(refreshTimeKey, ""));
        // Starting the refresh at view creation triggers the first load through onRefresh.
        listView.startRefresh();
        return rootView;
    }

    private void initViews(View rootView, LayoutInflater inflater, ViewGroup container) {
        listView = (XListView) rootView.findViewById(R.id.lbslist_list);
        listView.setXListViewListener(this);
        noDataView = rootView.findViewById(R.id.lbslist_nodata);
        // Looked up inside noDataView, so it is shown and hidden together with it.
        noFavorableView = noDataView.findViewById(R.id.upfavorable_nodata);
        noDataView.setOnClickListener(this);
        noFavorableView.setOnClickListener(this);
        netErrorView = rootView.findViewById(R.id.lbslist_neterror);
        netErrorView.setOnClickListener(this);
        listView.setOnScrollListener(new FragmentLBSScrollListener(this));
        loadMoreFooter = inflater.inflate(R.layout.loadmore_list_footer, null);
        listView.addFooterView(loadMoreFooter);
        loadMoreFooter.setVisibility(View.GONE);
        listView.setRefreshTime(prefs.getString(refreshTimeKey, ""));
    }

    /**
     * adapter is only set in onCreateView, so this guards against calls made before the view
     * exists.
     */
    public void refreshList() {
        if (adapter != null) {
            listView.stopRefresh();
            listView.startRefresh();
        }
    }

    final void search() {
        // The default radius in metres. It stays at 50000 when the search is centred on the
        // configured city.
        int searchRadius = 50000;
        if (cloudSearch != null) {
            LatLonPoint centerPoint = null;
            SearchFilter filter = FragmentMain.userSelection;
            if (AppConfig.getInstance(getActivity()).isSameCity()) {
                centerPoint = FragmentMain.currentLatLon;
                searchRadius = filter.getAmount();
                // The filter amount is capped at 50000. For example, 80000 becomes 50000, and 3000
                // stays 3000.
                searchRadius = searchRadius > 50000 ? 50000 : searchRadius;
            } else {
                String cityPosition = AppConfig.getInstance(getActivity()).getCityPosition();
                if (!TextUtils.isEmpty(cityPosition)) {
                    // Expects "lat,lon". For example, "31.2,121.5" gives LatLonPoint(31.2, 121.5).
                    // A bad number or a missing part is caught, leaving centerPoint null.
                    String[] latlon = cityPosition.split(",");
                    try {
                        double lat = Double.valueOf(latlon[0]);
                        double lon = Double.valueOf(latlon[1]);
                        centerPoint = new LatLonPoint(lat, lon);
                    } catch (Exception e) {
                    }
                }
            }
            // With no centre, no query is sent and loading keeps its previous value.
            if (centerPoint != null) {
                CloudSearch.SearchBound bound = new CloudSearch.SearchBound(centerPoint, searchRadius);
                try {
                    String key = "";
                    if (filter != null) {
                        if (!TextUtils.isEmpty(filter.getKeyword())) {
                            key = filter.getKeyword();
                            // This special keyword expands into bank names from the stored ids
                            // separated by "#", joined with "|". For example, ids "a#b" become
                            // "NameA|NameB".
                            if ("FOCUSBANK_KEY".equals(key)) {
                                StringBuilder sb = new StringBuilder();
                                String name = AppConfig.getInstance(getActivity()).getBankIds();
                                String[] names = name.split("#");
                                for (int i = 0; i < names.length; i++) {
                                    if (sb.length() > 0) {
                                        sb.append("|");
                                    }
                                    sb.append(BankCatalog.getBank(names[i]).getName());
                                }
                                key = sb.toString();
                            }
                        }
                        searchQuery = new CloudSearch.Query("5566d2aee4b0c7832b4245c7", key, bound);
                        // Bank is filtered only when a city is set. Region, type and sort are
                        // nested the same way. Channel is filtered independently.
                        if (!TextUtils.isEmpty(filter.getCity())) {
                            searchQuery.addFilterString("ipcategoryid", filter.getCity());
                            if (!TextUtils.isEmpty(filter.getBank())) {
                                searchQuery.addFilterString("icategoryid", filter.getBank());
                            }
                        }
                        if (!TextUtils.isEmpty(filter.getRegion())) {
                            searchQuery.addFilterString("icityid", filter.getRegion());
                            if (!TextUtils.isEmpty(filter.getType())) {
                                searchQuery.addFilterString("idistrictid", filter.getType());
                                if (!TextUtils.isEmpty(filter.getSort())) {
                                    searchQuery.addFilterString("izoneid", filter.getSort());
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(filter.getChannel())) {
                            searchQuery.addFilterString("cptype", filter.getChannel());
                        }
                    } else {
                        searchQuery = new CloudSearch.Query("5566d2aee4b0c7832b4245c7", key, bound);
                    }
                    // Pages hold 10 items each. The page number is pageCount, which onRefresh
                    // resets to 0.
                    searchQuery.setPageSize(10);
                    searchQuery.setPageNum(pageCount);
                    if (AppConfig.getInstance(getActivity()).isSameCity()) {
                        searchQuery.setSortingrules(searchOptions);
                    }
                } catch (com.amap.api.cloud.model.AMapCloudException e) {
                    e.printStackTrace();
                }
                cloudSearch.searchCloudAsyn(searchQuery);
                loading = true;
            }
        }
    }

    @Override
    public void onCloudItemDetailSearched(CloudItemDetail detail, int code) {

    }

    @Override
    public void onCloudSearched(CloudResult result, int rcode) {
        // The callback is asynchronous and can arrive after the fragment is detached.
        if (isAdded()) {
            listView.stopRefresh();
            // On the first page, the adapter is pointed at items, which onRefresh has just
            // cleared, so old rows disappear before new ones are appended.
            if (pageCount == 0) {
                adapter.setData(items);
                adapter.notifyDataSetChanged();
            }
            loading = false;
            if (rcode == 0) {
                if (result != null
                        && result.getQuery() != null) {
                    listView.stopRefresh();
                    // Comparing with the latest query drops results from an earlier search.
                    if (result.getQuery().equals(searchQuery)) {
                        ArrayList<CloudItem> cloudItems = result.getClouds();
                        // items is cleared for every page, so it holds only the page passed to
                        // addData.
                        items.clear();
                        if (cloudItems != null && cloudItems.size() > 0) {
                            // The refresh time is stored only for a page with results, and commit
                            // writes it synchronously.
                            prefs.edit().putString(refreshTimeKey, dateFormat.format(new Date())).commit();
                            listView.setRefreshTime(prefs.getString(refreshTimeKey, ""));
                            // pageCount advances only after a non-empty page, so the next search
                            // requests the following page.
                            pageCount++;
                            totalCount = result.getPageCount();
                            // The footer is hidden once the page counter equals result.getPageCount(). The
                            // value is compared directly with pageCount.
                            if (pageCount == totalCount) {
                                loadMoreFooter.setVisibility(View.GONE);
                            }
                            for (CloudItem item : cloudItems) {
                                LoanProduct loanProduct = new LoanProduct();
                                loanProduct.setBankName(item.getID());
                                loanProduct.setLongitude(item.getLatLonPoint().getLongitude());
                                loanProduct.setLatitude(item.getLatLonPoint().getLatitude());
                                loanProduct.setStoreName(item.getTitle());
                                loanProduct.setAddress(item.getSnippet());
                                // The distance is stored as text.
                                loanProduct.setDistance("" + item.getDistance());
                                // Each known custom field sets one LoanProduct property, and
                                // unknown keys are skipped. Because of the "" + value
                                // concatenation, a null value becomes the text "null".
                                for (Map.Entry<String, String> entry : item.getCustomfield().entrySet()) {
                                    String key = entry.getKey();
                                    String value = entry.getValue();
                                    if ("ctel".equals(key)) {
                                        loanProduct.setApplyUrl("" + value);
                                    } else if ("ctitle".equals(key)) {
                                        loanProduct.setLogoUrl("" + value);
                                    } else if ("ccontent".equals(key)) {
                                        loanProduct.setTag("" + value);
                                    } else if ("icategoryid".equals(key)) {
                                        loanProduct.setDescription("" + value);
                                    } else if ("ipcategoryid".equals(key)) {
                                        loanProduct.setParentCategoryId("" + value);
                                    } else if ("cbusiness_logo".equals(key)) {
                                        loanProduct.setLogo("" + value);
                                    } else if ("cbank".equals(key)) {
                                        loanProduct.setFeature("" + value);
                                    } else if ("store_id".equals(key)) {
                                        loanProduct.setStoreId("" + value);
                                    } else if ("ipointtype".equals(key)) {
                                        loanProduct.setProductName("" + value);
                                    } else if ("icount".equals(key)) {
                                        loanProduct.setStatus("" + value);
                                    } else if ("cptype".equals(key)) {
                                        loanProduct.setArea("" + value);
                                    } else if ("cbusinessname".equals(key)) {
                                        loanProduct.setTerm("" + value);
                                    } else if ("salelevel".equals(key)) {
                                        loanProduct.setProvince("" + value);
                                    }
                                }
                                items.add(loanProduct);
                            }
                            adapter.addData(items);
                            adapter.notifyDataSetChanged();
                        } else {
                            // showEmptyState acts only when the adapter has no rows, so an empty
                            // later page keeps the rows already shown.
                            showEmptyState();
                        }
                    }
                } else {
                    showEmptyState();
                }
            } else {
                showEmptyState();
            }
        }
    }

    private void showEmptyState() {
        // Network availability decides between the network-error view and the no-data view.
        if (adapter.isEmpty()) {
            listView.setVisibility(View.GONE);
            if (AppUtils.isNetworkAvailable(getActivity())) {
                netErrorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                netErrorView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // When online, it hides the placeholders and footer, resets the counters, clears items and
        // searches. When offline, it shows the network-error view and hides the list without
        // searching.
        pageCount = 0;
        if (AppUtils.isNetworkAvailable(getActivity())) {
            noDataView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            loadMoreFooter.setVisibility(View.GONE);
            totalCount = 0;
            pageCount = 0;
            items.clear();
            search();
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both outer placeholders restart the refresh.
        switch (v.getId()) {
            case R.id.lbslist_nodata:
            case R.id.lbslist_neterror:
                listView.stopRefresh();
                listView.startRefresh();
                break;
            case R.id.upfavorable_nodata:
                Intent intent = new Intent();
                intent.setClass(getActivity(), UpFavorableActivity.class);
                startActivity(intent);
                break;
        }
    }

}
