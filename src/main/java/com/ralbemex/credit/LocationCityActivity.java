/*
 * A city picker list with 28 groups: GPS city, hot cities, then A to Z. Cities come from
 * CityListDao; when it has none, CityInfoLoader fetches them with a loading dialog shown, and
 * reports back through the handler. groupCitiesByLetter sorts a city list into the letter groups
 * and gives the adapter one row of names per group. Picking a city stores its name, code and
 * position as temporary values in AppConfig, broadcasts BC_CHANGECITY and closes. The GPS row
 * updates when a BC_NEWCITY broadcast arrives.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ralbemex.adapter.CityGroupAdapter;
import com.ralbemex.data.ShareInfo;
import com.ralbemex.database.CityListDao;
import com.ralbemex.network.CityInfoLoader;
import com.ralbemex.ui.CitySideBar;
import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.ralbemex.util.PinyinInitials;

import java.util.ArrayList;

// 选择城市
public class LocationCityActivity extends BaseActivity implements View.OnClickListener, CityGroupAdapter.OnCityClickListener, CitySideBar.OnTouchingLetterChangedListener{

	private ListView cityListView;// 分组列表
	private CitySideBar sideBar;// 右边字母导航
	private CityGroupAdapter cityAdapter;// 分组列表适配器
	
	/**
	 * Shown as the GPS city until a located name exists; clicking it shows a toast instead of
	 * choosing a city.
	 */
	public static String locatingText = "定位中";
	/**
	 * Fills each group that has no cities; onCityClick ignores it.
	 */
	private String noCityText = "暂无";
	
	// 收到城市改变的广播
	private CityChangeReceiver cityChangeReceiver = new CityChangeReceiver();
	
	private CityInfoLoader cityLoader = null;
	ProgressDialog loadingDialog;
	private Handler handler = new LocationCityHandler(this);
	
	/**
	 * Index 0 is the GPS group and index 1 the hot group. groupCitiesByLetter finds a city's group
	 * by searching this list for its upper-cased initial.
	 */
	private String[] letters = { "GPS定位城市", "热门城市", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z"};

	private String[] hotCities = { "北京市", "上海市", "深圳市", "广州市", "天津市", "杭州市",
			"南京市", "济南市", "重庆市", "青岛市", "大连市", "厦门市"};
	
	private ArrayList<String> letterTitles;// 共28组, 开头两组是GPS定位和热门城市
	private ArrayList<ArrayList<String>> cityGroups;
	
	ArrayList<ShareInfo> cities;
	CityListDao cityDatabase;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
		setContentView(R.layout.activity_locationcity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralbemex.ACTION.BC_NEWCITY");
		registerReceiver(cityChangeReceiver, intentFilter);
		findViewById(R.id.city_close).setOnClickListener(this);
		cityListView = (ListView) findViewById(R.id.city_list);
		sideBar = (CitySideBar) findViewById(R.id.city_slidebar);
		sideBar.setOnTouchingLetterChangedListener(this);
		cityAdapter = new CityGroupAdapter(this, this);
		if(!TextUtils.isEmpty(AppConfig.getInstance(this).getCityGpsName())){
			cityAdapter.setGpsCity(AppConfig.getInstance(this).getCityGpsName());
		}else{
			cityAdapter.setGpsCity(locatingText);
		}
		cityListView.setAdapter(cityAdapter);
		// 数据构造
		letterTitles = new ArrayList<String>();
		for (int i = 0; i < letters.length; i++) {
			letterTitles.add(letters[i]);
		}
		cityGroups = new ArrayList<ArrayList<String>>();
		for(int i = 0; i < letterTitles.size(); i++){
			ArrayList<String> child = new ArrayList<String>();
			cityGroups.add(child);
		}
		// Group 1 is pre-filled with the hot cities. Group 0 gets no names here, because the GPS
		// city is passed to the adapter separately.
		ArrayList<String> hotCityChild = cityGroups.get(1);
		for(int i = 0; i < hotCities.length; i++){
			hotCityChild.add(hotCities[i]);
		}

		// 从数据库读取城市
		cityDatabase = CityListDao.getInstance(this);
		cities = cityDatabase.getAll();
		
		// A non-empty database skips the network load.
		if(cities != null && cities.size() >= 1){
			handler.sendEmptyMessage(1048581);// 数据加载完
		}else{
			loadCities();
		}
	}

	private void loadCities() {
		cityLoader = new CityInfoLoader(this, handler);
		cityLoader.start();

        // The dialog is created only once, even if loadCities runs again.
        if(loadingDialog == null){
        	loadingDialog = AppUtils.showLoadingDialog(this);
        }
	}

	/**
	 * 接口 OnCityClickListener 点击城市列表项回调
	 */
	@Override
	public void onCityClick(String name) {
		if(noCityText.equals(name)){
			return;
		}
		if(locatingText.equals(name)){
			 showToast("正在定位");
			 return;
		 }
		// The city's code and position are kept in the ShareInfo content and url fields.
		ShareInfo cityInfo = findCity(name);
		if (cityInfo == null) {
			showToast("获取城市信息错误"+ ", 您所在的城市暂无优惠信息");
		} else {
			// The temporary values are stored before the broadcast, so receivers read the new
			// city.
			AppConfig.getInstance(this).setCityTempName(name);
			AppConfig.getInstance(this).setCityTempCode(cityInfo.getContent());
			AppConfig.getInstance(this).setCityTempPosition(cityInfo.getUrl());
			Intent intent = new Intent("com.ralbemex.BC_CHANGECITY");
	        sendBroadcast(intent);
	        finish();
		}
	}

	public ShareInfo findCity(String name) {
		return cityDatabase.queryByName(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLetterChanged(int position) {
		// The sidebar position is passed straight to the list, so sidebar letters must line up
		// with list rows.
		cityListView.setSelection(position);
	}
	
	/**
	 * 对城市按首字母进行分组，并归到对应的组内
	 */
	void groupCitiesByLetter(ArrayList<ShareInfo> cities) {
		for (ShareInfo cityInfo : cities) {
			String cityName = cityInfo.getTitle();
			// Four names are given a fixed initial; all other names go through PinyinInitials. For
			// example, "重庆市" gives "C", which sits at index 4 of letterTitles.
			String pinyin = "重庆市".equals(cityName) ? "C" : ("厦门市".equals(cityName) ? "X" : ("长沙市".equals(cityName) ? "C" : ("长春市".equals(cityName) ? "C" : PinyinInitials.toPinyinInitials(cityName))));
			
			int index = letterTitles.indexOf((pinyin.substring(0, 1))
					.toUpperCase());
			cityGroups.get(index).add(cityName);
		}

		ArrayList<String[]> cityRows = new ArrayList<String[]>();

		// One row per group, in group order, so the rows line up with the 28 titles. An empty
		// group becomes a one-item row holding the placeholder.
		for (ArrayList<String> item : cityGroups) {
			if (item.size() < 1) {
				cityRows.add(new String[]{noCityText});
				continue;
			}
			String[] cityNames = new String[item.size()];
			for (int i = 0; i < cityNames.length; i++) {
				cityNames[i] = item.get(i);
			}
			cityRows.add(cityNames);
		}
		cityAdapter.setData(letterTitles, cityRows);
		cityAdapter.notifyDataSetChanged();
	}
	
	private class CityChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null
					&& "com.ralbemex.ACTION.BC_NEWCITY".equals(intent.getAction())){
				// An empty GPS name leaves the current text, such as the locating placeholder, in
				// place.
				if(!TextUtils.isEmpty(AppConfig.getInstance(LocationCityActivity.this).getCityGpsName())){
					// 定位到城市成功
					cityAdapter.setGpsCity(AppConfig.getInstance(LocationCityActivity.this).getCityGpsName());
					cityAdapter.notifyDataSetChanged();
				}
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		if(cityChangeReceiver != null){
			unregisterReceiver(cityChangeReceiver);
		}
	}


}
