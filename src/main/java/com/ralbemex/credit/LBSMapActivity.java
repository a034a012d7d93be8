/*
 * Shows a map with a start marker and a shop marker and plans a bus, drive or walk route between
 * them. The shop position comes from the launching intent; the start comes from the saved city
 * position, and only when AppConfig reports the same city. The travelMode field is the state the
 * methods share: a mode click sets it, updateModeUi restyles the icons and calls searchRoute, and
 * searchRoute sends the matching asynchronous query. The matching route callback then hides the
 * progress, clears the map and draws the first path returned. In drive mode the shop marker gets a
 * custom info window, and tapping it opens an external map app.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.ralbemex.ui.FlowView;
import com.ralbemex.ui.MyHorizontalScrollView;
import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;

import java.util.List;

public class LBSMapActivity extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener{

	private MapView mapView;
	private ImageView busIcon, carIcon, walkIcon;
	private TextView busLabel, carLabel, walkLabel;
	/**
	 * Either point may be null after parsing; initMap adds a marker only for a non-null one.
	 */
	private LatLng startLatLng, targetLatLng;
	private String gpsLocation, shopName, shopAddress, userCity;
	private UiSettings uiSettings;
	AMap aMap;
	private Marker startMarker, targetMarker;
	private MyHorizontalScrollView horizontalScrollView;
	
	/**
	 * The three strategies are passed as the mode argument of their queries and stay 0 in this
	 * class.
	 */
	private int busStrategy = 0;
	private int driveStrategy = 0;
	private int walkStrategy = 0;
	private int travelMode = 1;// 1公交 2 开车 3步行
	private RouteSearch routeSearch;
	/**
	 * Each result field is replaced only when its callback gets a non-empty path list, so it
	 * always holds the last route that was drawn.
	 */
	BusRouteResult busRouteResult; 
	private DriveRouteResult driveRouteResult;
	private WalkRouteResult walkRouteResult;
	/**
	 * Reset to 0 whenever a new bus or drive result arrives, matching the first path, which is the
	 * one drawn.
	 */
	protected int routeIndex;
	FlowView flowView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lbsmap);
		Intent intent = getIntent();
		gpsLocation = intent.getStringExtra("GPS_VALUE");
		shopName = intent.getStringExtra("SHOP_NAME");
		shopAddress = intent.getStringExtra("SHOP_ADDRESS");
		// Outside the same city the start string is left empty, and no route search starts when
		// the screen opens (see the same check further down).
		if(AppConfig.getInstance(this).isSameCity()){
			userCity = AppConfig.getInstance(this).getCityGps();
		}else{
			userCity = "";
		}
		findViewById(R.id.other_map).setOnClickListener(this);
		startLatLng = AppUtils.parseLatLng(userCity);
		targetLatLng = AppUtils.parseLatLng(gpsLocation);
		travelMode = 1;
		carIcon = (ImageView) findViewById(R.id.lbsmap_car);
		carLabel = (TextView) findViewById(R.id.lbsmap_car_text);
		carIcon.setOnClickListener(this);
		carLabel.setOnClickListener(this);
		busIcon = (ImageView) findViewById(R.id.lbsmap_bus);
		busLabel = (TextView) findViewById(R.id.lbsmap_bus_text);
		busIcon.setOnClickListener(this);
		busLabel.setOnClickListener(this);
		walkIcon = (ImageView) findViewById(R.id.lbsmap_walk);
		walkLabel = (TextView) findViewById(R.id.lbsmap_walk_text);
		walkIcon.setOnClickListener(this);
		walkLabel.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.lbsmap_mapview);
		horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.map_horizontal_scrollView);
		flowView = (FlowView) findViewById(R.id.map_flow);
		findViewById(R.id.lbsmap_back).setOnClickListener(this);
		// MapView.onCreate must run before initMap calls getMap, so this order matters.
		mapView.onCreate(savedInstanceState);
		initMap();
		// Centres the map on the shop at zoom 16; with a null target the camera only zooms.
		moveCamera(16, targetLatLng);
		// The automatic search runs in bus mode, because travelMode was set to 1 above.
		if(AppConfig.getInstance(this).isSameCity()){
			updateModeUi();
		}
		horizontalScrollView.setOnScrollCompleteListener(new LbsRouteSelectListener(this));
	}
	
	/**
	 * Does nothing before initMap has obtained the map. A null target keeps the current centre and
	 * changes only the zoom.
	 */
	private void moveCamera(float zoomLevel, LatLng target) {
		if(aMap != null){
			CameraUpdate cameraUpdate;
			if(target == null)
				cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
			else
				cameraUpdate = CameraUpdateFactory.newLatLngZoom(target, zoomLevel);
			aMap.moveCamera(cameraUpdate);
		}
	}
	
	/**
	 * Guarded by aMap == null, so listeners and markers are set up once. Anchor (0.5, 1.0) puts
	 * the bottom centre of the pin image on the point. The shop marker's window shows the default
	 * title here, because getInfoWindow builds a custom view only in drive mode.
	 */
	private void initMap(){
		if(aMap == null){
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			routeSearch = new RouteSearch(this);
			routeSearch.setRouteSearchListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);
			setupMapControls();
			if(startLatLng != null){
				startMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.lbsmap_start))
						.position(startLatLng)
						.title("您的位置"));
				startMarker.showInfoWindow();
			}
			if(targetLatLng != null){
				targetMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.lbsmap_target))
						.position(targetLatLng)
						.title(shopName));
				targetMarker.showInfoWindow();
			}
		}
	}

	/**
	 * The zoom to 16 set here is repeated by the moveCamera call in onCreate, which also centres
	 * on the shop.
	 */
	private void setupMapControls() {
		 uiSettings.setScaleControlsEnabled(true);
		 uiSettings.setCompassEnabled(true);
		 aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
	}
	
	/**
	 * When either end is null it hides the progress the caller has shown and returns.
	 * Which query is sent depends only on travelMode; any other value sends nothing.
	 */
	public void searchRoute(LatLonPoint fromAnchor, LatLonPoint toAnchor){
		if(fromAnchor == null || toAnchor == null){
			hideProgress();
			return;
		}
		// The route starts at the user's fix, so with no saved city it lies in the located one.
		String city = AppConfig.getInstance(this).getCityName();
		if(TextUtils.isEmpty(city)){
			city = AppConfig.getInstance(this).getCityGpsName();
		}
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromAnchor, toAnchor);
		// Only the bus query takes a city. Each query is asynchronous and its answer arrives in
		// the matching on…RouteSearched callback.
		if(travelMode == 1){
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busStrategy, city, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);
		}else if(travelMode == 2){
			// fromAndTo-路径规划的起点和终点,drivingMode-驾车模式,passedByPoints-经过的途径点,avoidpolygons-避让区域,avoidroad-避让道路
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, driveStrategy, null, null, "");
			routeSearch.calculateDriveRouteAsyn(query);
		}else if(travelMode == 3){
			// fromAndTo - 路径规划的起点和终点,mode - 查询步行路线的模式
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkStrategy);
			routeSearch.calculateWalkRouteAsyn(query);
		}
	}
	
	/**
	 * MapView needs each activity lifecycle call passed on to it. That is why onResume, onPause,
	 * onSaveInstanceState and onDestroy forward to the map.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * With both adapter methods returning null, the map SDK falls back to its default info window,
	 * which shows the marker title.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = null;
		// The shop marker is recognised by comparing its position to targetLatLng. Any other
		// marker, or any mode other than drive, gets null and so the default window.
		if(travelMode == 2 && marker.getPosition().equals(targetLatLng)){
			infoWindow = LayoutInflater.from(getApplication()).inflate(
					R.layout.lbs_info_window, null);
			TextView title = (TextView) infoWindow.findViewById(R.id.title);
			TextView content = (TextView) infoWindow.findViewById(R.id.content);
			title.setText(shopName);
			content.setText(shopAddress);
		}
		return infoWindow;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Uses the same test as getInfoWindow, so only the custom shop window in drive mode reacts
		// to a tap.
		if(travelMode == 2 && marker != null && marker.getPosition().equals(targetLatLng)){
			openExternalMap();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker handling in place.
		return false;
	}

	/**
	 * Builds a geo URI such as "geo:39.9,116.4?q=" followed by the shop name. Any exception, for
	 * example when no installed app handles geo:, ends in a toast.
	 */
	private void openExternalMap(){
		// 打开第三方地理应用
		try {
			Uri uri = Uri.parse("geo:"+targetLatLng.latitude
					+","+targetLatLng.longitude+"?q=" + shopName);
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(mapIntent);  
		} catch (Exception e) {
			Toast.makeText(getApplication(), "沒有地图应用", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// The answer can arrive after the user has closed the screen, and then no UI work is done.
		if(isFinishing())
			return;
		// Hides the progress shown by updateModeUi on every outcome, including errors.
		hideProgress();
		horizontalScrollView.setVisibility(View.VISIBLE);
		// 0 means success. 27 and 32 get their own messages, and any other code is shown as a
		// number.
		if(rCode == 0){
			if(result != null && result.getPaths() != null && result.getPaths().size() > 0){
				busRouteResult = result;
				routeIndex = 0;
				// All bus paths go to the horizontal list, but only the first is drawn.
				horizontalScrollView.setBusPaths(busRouteResult.getPaths());
				BusPath path = busRouteResult.getPaths().get(0);
				// clear removes the start and shop markers too; the overlay draws its own end
				// points, and zoomToSpan fits the camera to the route.
				aMap.clear();// 清理地图上的所有覆盖物
				BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap, path, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			}else{
				showToast("暂无合适的公交路线");
			}
		}else if(rCode == 27){
			showToast("网络错误");
		}else if(rCode == 32){
			showToast("key错误");
		}else{
			showToast("错误码"+rCode);
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if(isFinishing())
			return;
		hideProgress();
		if(rCode == 0){
			if(result != null && result.getPaths() != null && result.getPaths().size() > 0){
				// Only the first driving path is drawn, and the list is scrolled back to its
				// start.
				horizontalScrollView.scrollToStart();
				routeIndex = 0;
				driveRouteResult = result;
				DrivePath path = driveRouteResult.getPaths().get(0);
				aMap.clear();
				DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(this, aMap, path, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
				// After clear, the shop marker no longer exists. The loop finds the marker the
				// overlay placed at the shop position, among the markers on screen, and opens its
				// window, which getInfoWindow makes custom in drive mode.
				List<Marker> markerList = aMap.getMapScreenMarkers();
				for(Marker marker:markerList){
					if(travelMode == 2 && marker != null && marker.getPosition().equals(targetLatLng)){
						marker.showInfoWindow();
					}
				}
			}else{
				showToast("暂无驾车路线结果");
			}
		}else if(rCode == 27){
			showToast("网络错误");
		}else if(rCode == 32){
			showToast("key错误");
		}else{
			showToast("错误码"+rCode);
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		if(isFinishing())
			return;
		hideProgress();
		if(rCode == 0){
			if(result != null && result.getPaths() != null && result.getPaths().size() > 0){
				// The step list of the first walking path is shown in the flow view.
				flowView.setVisibility(View.VISIBLE);
				walkRouteResult = result;
				WalkPath path = walkRouteResult.getPaths().get(0);
				List<WalkStep> steps = path.getSteps();
				flowView.setSteps(steps);
				// Posts LbsMapRunnable to run 400 ms later on this thread's looper.
				new Handler().postDelayed(new LbsMapRunnable(this), 400);
				aMap.clear();
				WalkRouteOverlay routeOverlay = new WalkRouteOverlay(this, aMap, path, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			}else{
				showToast("暂无路线结果");
			}
		}else if(rCode == 27){
			showToast("网络错误");
		}else if(rCode == 32){
			showToast("key错误");
		}else{
			showToast("错误码"+rCode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lbsmap_back:
			finish();
			break;
		case R.id.lbsmap_car:
		case R.id.lbsmap_car_text:
			// Each mode hides the other modes' panels. Car hides both panels, bus hides only the
			// step view and lets its callback show the route list, and walk hides only the route
			// list.
			horizontalScrollView.setVisibility(View.GONE);
			flowView.setVisibility(View.GONE);
			travelMode = 2;
			updateModeUi();
			break;
		case R.id.lbsmap_bus:
		case R.id.lbsmap_bus_text:
			flowView.setVisibility(View.GONE);
			travelMode = 1;
			updateModeUi();
			break;
		case R.id.lbsmap_walk:
		case R.id.lbsmap_walk_text:
			horizontalScrollView.setVisibility(View.GONE);
			travelMode = 3;
			updateModeUi();
			break;
		case R.id.other_map:
			openExternalMap();
			break;
		default:
			break;
		}
	}

	/**
	 * Highlights the active mode with its _act icon and white text, dims the other two, then
	 * searches. The progress shown here is hidden by searchRoute when an end point is missing, or
	 * otherwise by the route callback.
	 */
	private void updateModeUi() {
		showProgress();
		switch (travelMode) {
		case 1:
			busIcon.setImageResource(R.drawable.lbsmap_bus_act);
			carIcon.setImageResource(R.drawable.lbsmap_car);
			walkIcon.setImageResource(R.drawable.lbsmap_walk);
			busLabel.setTextColor(Color.WHITE);
			carLabel.setTextColor(Color.parseColor("#f09f9f"));
			walkLabel.setTextColor(Color.parseColor("#f09f9f"));
			break;
		case 2:
			busIcon.setImageResource(R.drawable.lbsmap_bus);
			carIcon.setImageResource(R.drawable.lbsmap_car_act);
			walkIcon.setImageResource(R.drawable.lbsmap_walk);
			busLabel.setTextColor(Color.parseColor("#f09f9f"));
			carLabel.setTextColor(Color.WHITE);
			walkLabel.setTextColor(Color.parseColor("#f09f9f"));
			break;
		case 3:
			busIcon.setImageResource(R.drawable.lbsmap_bus);
			carIcon.setImageResource(R.drawable.lbsmap_car);
			walkIcon.setImageResource(R.drawable.lbsmap_walk_act);
			busLabel.setTextColor(Color.parseColor("#f09f9f"));
			carLabel.setTextColor(Color.parseColor("#f09f9f"));
			walkLabel.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
		searchRoute(AppUtils.toLatLonPoint(startLatLng),
				AppUtils.toLatLonPoint(targetLatLng));
	}

}
