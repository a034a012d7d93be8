/*
 * Shows paged store results near a location for a search keyword. The keyword arrives in the
 * "SEARCH_KEY_WORD" extra through onCreate or onNewIntent. handleIntent resets paging and the
 * list, then calls startSearch, which sends the keyword, city id, page number, page size and a
 * centre point through a NearbyStoreRequest tied to SearchResultHandler. refreshList appends the
 * latest page to the adapter. onCloudSearched turns CloudSearch results into LoanProduct rows.
 * Tapping the input or the clear button reopens SearchActivity and closes this screen.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch;
import com.ralbemex.adapter.PoiListAdapter;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.network.NearbyStoreRequest;
import com.ralbemex.ui.LoadMoreListView;
import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener, CloudSearch.OnCloudSearchListener {
	
	private LoadMoreListView resultList;
	private EditText resultInput;
	View noDataView;
	View noDataButton;
	private PoiListAdapter resultAdapter;
	
	private String keyword;
	private CloudSearch.Query searchQuery;
	private CloudSearch cloudSearch;
	private CloudSearch.Sortingrules pageQuery = new CloudSearch.Sortingrules(1);
	/**
	 * currentPage counts the pages already loaded, and startSearch asks for page currentPage + 1.
	 * onCloudSearched raises currentPage and sets totalPages from each non-empty result.
	 */
	int totalPages = 0;
	int currentPage = 0;
	/**
	 * Holds only the most recent page. It is cleared before each page is filled, and the adapter
	 * appends it with addData.
	 */
	ArrayList<LoanProduct> items;
	private Handler handler = new SearchResultHandler(this);
	private NearbyStoreRequest searchTask;
	private View footerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);
		items = new ArrayList<LoanProduct>();
		cloudSearch = new CloudSearch(this);
		cloudSearch.setOnCloudSearchListener(this);
		initViews();
		// Created after initViews because it is attached to resultList, which initViews looks up.
		resultAdapter = new PoiListAdapter(this);
		resultList.setAdapter(resultAdapter);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}
	
	private void handleIntent(Intent intent){
		// A null intent changes nothing. The resultInput check lets the method run only after
		// initViews has set up the views.
		if(intent==null) return;
		keyword = intent.getStringExtra("SEARCH_KEY_WORD");
		if(resultInput==null) return;
		resultInput.setText(keyword);
		if(keyword!=null) resultInput.setSelection(keyword.length());
		// Resetting to page 0 makes startSearch ask for page "1" and drops any earlier paging
		// state.
		totalPages = 0;
		currentPage = 0;
		items.clear();
		// Giving the adapter the now empty list clears the rows shown for a previous keyword.
		resultAdapter.setData(items);
		resultAdapter.notifyDataSetChanged();
		startSearch();
	}
	
	/**
	 * 开始进行poi搜索
	 */
	public void startSearch() {
		String cityName = AppConfig.getInstance(this).getCityName();
		String cityId = AppConfig.getInstance(this).getCityCode();
		// The city name falls back to a fixed default and is then used only to build a
		// SearchBound.
		if(TextUtils.isEmpty(cityName)){
			cityName = "上海市";
		}
		LatLonPoint center = null;
		// For the same city the centre is the shared current location. If that is still unknown,
		// the method returns without sending a request.
		if(AppConfig.getInstance(this).isSameCity()){
			center = FragmentMain.currentLatLon;
			if(center==null){return;}
		}else{
			new CloudSearch.SearchBound(cityName);
			String cityPosition = AppConfig.getInstance(this).getCityPosition();
			// Reads the stored "lat,lng" text. For example, "31.23,121.47" gives latitude 31.23
			// from before the comma and longitude 121.47 from after it.
			center = new LatLonPoint(Double.valueOf(cityPosition.substring(0, cityPosition.indexOf(","))), Double.valueOf(cityPosition.substring(cityPosition.indexOf(",")+1)));
		}
		String url = AppConfig.getInstance(this).getKeysUrl();
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("query", keyword);
		param.put("icityid", cityId);
		// Page numbers sent to the server start at 1, so currentPage 0 gives "1". Each page asks
		// for 10 rows.
		param.put("pn", (currentPage+1)+"");
		param.put("ps", "10");
		param.put("clat", center.getLatitude()+"");
		param.put("clng", center.getLongitude()+"");
		searchTask = new NearbyStoreRequest(this, handler, url,param);
		searchTask.start();
	}
	
	/**
	 * After a page is appended, the list footer is swapped for a footer that onClick handles once
	 * the last page is reached. For example, with totalPages 3 this happens when currentPage is 2
	 * or 3.
	 */
	public void refreshList(){
		resultList.hideLoading();
		resultAdapter.addData(items);
		resultAdapter.notifyDataSetChanged();
		if(currentPage==totalPages-1||currentPage==totalPages){
			footerView = LayoutInflater.from(this).inflate(R.layout.upfavorable_list_footer, null);
			footerView.setOnClickListener(this);
			resultList.removeFooter();
			resultList.addFooterView(footerView);
		}
	}
	
	private void initViews(){
		resultInput = (EditText) findViewById(R.id.search_result_input);
		noDataView = findViewById(R.id.search_result_nodata);
		noDataButton = noDataView.findViewById(R.id.upfavorable_nodata);
		noDataView.setOnClickListener(this);
		resultList = (LoadMoreListView) findViewById(R.id.search_result_list);
		resultList.setLoadMoreListen(new SearchResultLoadMoreListener(this));
		findViewById(R.id.search_result_close).setOnClickListener(this);
		findViewById(R.id.search_result_input).setOnClickListener(this);
		findViewById(R.id.search_result_clear).setOnClickListener(this);
		noDataButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built before the switch but used only by the two cases that open UpFavorableActivity.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch(v.getId()){
		case R.id.search_result_close:
			finish();
			break;
		case R.id.search_result_clear:
			// If the list currently shows the footer that refreshList added (footerState 1), that
			// footer is removed and the list's own footer is restored.
			openSearch("");
			if(resultList.footerState==1 &&footerView!=null){
				resultList.removeFooterView(footerView);
				resultList.addFooter();
			}
			break;
		case R.id.search_result_input:
			openSearch(keyword);
			break;
		case R.id.search_result_nodata:
			// Retry restarts from page 1. The adapter is not cleared, but it is empty whenever the
			// no-data view is showing.
			totalPages = 0;
			currentPage = 0;
			startSearch();
			noDataView.setVisibility(View.GONE);
			break;
		case R.id.upfavorable_nodata:
		case R.id.upload_favorable_list_footer:
			intent.setClass(SearchResultActivity.this,UpFavorableActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Finishes after starting SearchActivity, so the two screens replace each other rather than
	 * stacking.
	 */
	private void openSearch(String key){
		Intent searchIntent = new Intent(this,SearchActivity.class);
		searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		searchIntent.putExtra("SEARCH_KEY_WORD", key);
		startActivity(searchIntent);
		finish();
	}

	@Override
	public void onCloudItemDetailSearched(CloudItemDetail result, int rCode) {
	}

	@Override
	public void onCloudSearched(CloudResult result, int rCode) {
		resultList.hideLoading();
		if(rCode == 0){
			if (result != null&&result.getQuery()!=null)
			{
				if (result.getQuery().equals(searchQuery)) {
					ArrayList<CloudItem> cs = result.getClouds();
					items.clear();
					LoanProduct item = null;
					if(cs!=null&&cs.size()>0){
						noDataView.setVisibility(View.GONE);
						currentPage++;
						totalPages = result.getPageCount();
						for(CloudItem c:cs){
							item = new LoanProduct();
							item.setBankName(c.getID());
							item.setLongitude(c.getLatLonPoint().getLongitude());
							item.setLatitude(c.getLatLonPoint().getLatitude());
							item.setStoreName(c.getTitle());
							item.setAddress(c.getSnippet());
							item.setDistance(c.getDistance()+"");
							Map<String,String> extMap = c.getCustomfield();
							// Each known custom field key is copied into one LoanProduct property,
							// and other keys are ignored.
							for(Map.Entry<String,String> et:extMap.entrySet()){
								String k = et.getKey();
								String v = et.getValue();
								if("ctel".equals(k)){
									// Appending "" turns a null value into the text "null".
									item.setApplyUrl(v+"");
								}else if("ctitle".equals(k)){
									item.setLogoUrl(v+"");
								}else if("ccontent".equals(k)){
									item.setTag(v+"");
								}else if("icategoryid".equals(k)){
									item.setDescription(v+"");
								}else if("ipcategoryid".equals(k)){
									item.setParentCategoryId(v+"");
								}else if("cbusiness_logo".equals(k)){
									item.setLogo(v+"");
								}else if("cbank".equals(k)){
									item.setFeature(v+"");
								}else if("store_id".equals(k)){
									item.setStoreId(v+"");//store_id
								}else if("ipointtype".equals(k)){
									item.setProductName(v+"");//ipointtype
								}else if("icount".equals(k)){
									item.setStatus(v+"");//icount
								}else if("cptype".equals(k)){
									item.setArea(v+"");
								}else if("salelevel".equals(k)){
									item.setProvince(v+"");
								}
							}
							items.add(item);
						}
						resultAdapter.addData(items);
						resultAdapter.notifyDataSetChanged();
						// Uses the same last-page footer rule as refreshList.
						if(currentPage==totalPages-1||currentPage==totalPages){
							footerView = LayoutInflater.from(this).inflate(R.layout.upfavorable_list_footer, null);
							footerView.setOnClickListener(this);
							resultList.removeFooter();
							resultList.addFooterView(footerView);
						}
					}else{
						if(resultAdapter.isEmpty()){
							noDataView.setVisibility(View.VISIBLE);
							noDataButton.setVisibility(View.VISIBLE);
						}
					}
				}
			}else{
				if(resultAdapter.isEmpty()){
					noDataView.setVisibility(View.VISIBLE);
					noDataButton.setVisibility(View.VISIBLE);
				}
			}
		}else{
			if(resultAdapter.isEmpty()){
				noDataView.setVisibility(View.VISIBLE);
				noDataButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
