/*
 * Shows loan and bank points from a cloud table search around the visible map region as clustered
 * markers. initMap sets up the map once for each view, and onCreateView then jumps the camera to a
 * stored city coordinate. Each finished camera move picks a cloud table id by zoom level and calls
 * searchNearby. searchNearby builds a query, filtered by FragmentMain.userSelection only on the
 * starting table, and starts the radar animation. onCloudSearched turns the results into
 * LoanProduct objects, filters them and hands them to the ClusterManager, and cluster taps then
 * zoom in or open a list popup.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.data.SearchFilter;
import com.ralbemex.map.cluster.ClusterClickListener;
import com.ralbemex.map.cluster.ClusterItem;
import com.ralbemex.map.cluster.ClusterManager;
import com.ralbemex.map.cluster.ClusterMarkerItem;
import com.ralbemex.ui.PoiListPopup;
import com.ralbemex.util.AppConfig;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentLBSMap extends Fragment implements
        View.OnClickListener,
		CloudSearch.OnCloudSearchListener,
		AMap.OnCameraChangeListener,
		LocationSource,
		ClusterClickListener {
	private MapView mapView;
	private AMap aMap;
	private UiSettings uiSettings;
	private OnLocationChangedListener locationListener;
	private CloudSearch cloudSearch;
	/**
	 * The last query sent. onCloudSearched ignores any result whose query is not equal to it, so
	 * only the newest search changes the markers.
	 */
	private CloudSearch.Query cloudQuery;
	private List<CloudItem> cloudItems;
    private ImageView radarView;

    private ClusterManager clusterManager;

	/**
	 * Created in onCreate and rebuilt from each accepted non-empty search result before being fed
	 * to the cluster manager.
	 */
	private ArrayList<LoanProduct> shopList;
	private PoiListPopup listDialog;
	/**
	 * Replaced by onCameraChangeFinish according to zoom. searchNearby applies the user's filters
	 * only while it holds this starting id.
	 */
	private String cloudTableId = "5566d2aee4b0c7832b4245c7";
	private String searchKeyword = "";
	private String searchRegion = "";
	
	/**
	 * Set in onCreateView and cleared in onDestroyView, so the city camera jump happens once for
	 * each view's map.
	 */
	private boolean locationApplied = false;

    private Animation radarAnim;

    /**
     * Set false when the radar starts and true when any search result arrives while the fragment
     * is added.
     */
    boolean searchDone = false;

    private static final int MSG_SEARCH_TIMEOUT = 1001;
	
	/**
	 * Receives the delayed message that onCloudSearched posts 500 ms after each result and stops
	 * the radar then.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SEARCH_TIMEOUT:
                stopRadarAnimation();
                break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shopList = new ArrayList<LoanProduct>();
		locationApplied = false;
        // Loaded once per fragment instance and reused by every startRadarAnimation call.
        radarAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();//匀速
        radarAnim.setInterpolator(linearInterpolator);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_lbsmap, container, false);

        radarView = (ImageView) mainView.findViewById(R.id.lbsmap_radar);

        radarView.setOnClickListener(this);

        mapView = (MapView) mainView.findViewById(R.id.lbsmap_mapview);
        // MapView needs the fragment lifecycle forwarded to it. It is created here before initMap
        // reads its map, and resume, pause, save and destroy are forwarded below.
        mapView.onCreate(savedInstanceState);

        listDialog = new PoiListPopup(getActivity());

        initMap();

        // Uses the GPS city when isSameCity is true, otherwise the stored city position, and falls
        // back to a fixed coordinate when empty. The string is "lat,lon": "31.2,121.4" moves the
        // camera to latitude 31.2, longitude 121.4 at zoom 16. A string without a comma leaves the
        // zoom-only move from setupMap.
        if (!locationApplied) {
			locationApplied = true;
			String cityGps = "";
			if (AppConfig.getInstance(getActivity()).isSameCity())
				cityGps = AppConfig.getInstance(getActivity()).getCityGps();
			else
				cityGps = AppConfig.getInstance(getActivity()).getCityPosition();

			if (TextUtils.isEmpty(cityGps))
				cityGps = "31.231706,121.472644";
			String[] latlon = cityGps.split("\\,");
			if (latlon.length > 1) {
				// Double.valueOf throws NumberFormatException if either part is not a number.
				double lat = Double.valueOf(latlon[0]);
				double lon = Double.valueOf(latlon[1]);
				moveCamera(16.0F, new LatLng(lat, lon));
			}
		}

        return mainView;
	}

	private void initMap() {
		// Guarded so the same map is not set up twice; onDestroyView clears aMap, so a recreated
		// view's new map is set up here.
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			cloudSearch = new CloudSearch(getActivity());
			cloudSearch.setOnCloudSearchListener(this);
			aMap.setOnCameraChangeListener(this);
			
			setupMap();
		}
	}

	private void setupMap() {
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setCompassEnabled(false);

		moveCamera(16.0F, null);

        // The cluster manager draws all search markers, and this fragment receives its cluster
        // taps through onClusterClick.
        clusterManager = new ClusterManager(aMap, 80, getActivity());
        clusterManager.setClusterListener(this);

        setupLocation();
	}

    /**
     * Transparent stroke and fill leave only the custom icon visible. setLocationSource(this)
     * makes the map call activate once my-location is enabled on the last line. The location
     * button is shown only when isSameCity is true.
     */
    private void setupLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);

        if (AppConfig.getInstance(getActivity()).isSameCity()) {
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
        } else {
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
        aMap.setMyLocationEnabled(true);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
        deactivate();
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
        // The MapView belongs to the view, so it is destroyed with the view rather than with the
        // fragment.
        mapView.onDestroy();
        // The next view brings a new MapView, which initMap and the city jump set up.
        aMap = null;
        locationApplied = false;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Rather than starting a location client, this broadcasts a relocation request and keeps
		// the listener. refreshLocation later pushes FragmentMain.currentLocation into it.
		getActivity().sendBroadcast(new Intent("com.ralbemex.BC_RELOCATION"));
		locationListener = listener;
	}

	@Override
	public void deactivate() {
	}

	/**
	 * Searches a circle centred on the camera target whose radius is half the visible region's
	 * diagonal. Does nothing while aMap is null, before initMap or after onDestroyView.
	 */
	public void searchNearby() {
		if (aMap != null) {
			LatLngBounds latLngBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
			SearchFilter selection = FragmentMain.userSelection;
			float distance = AMapUtils.calculateLineDistance(new LatLng(
							latLngBounds.southwest.latitude,
							latLngBounds.southwest.longitude), new LatLng(
							latLngBounds.northeast.latitude,
							latLngBounds.northeast.longitude));
			LatLng center = aMap.getCameraPosition().target;
			LatLonPoint centerPoint = new LatLonPoint(center.latitude,
					center.longitude);
			// The cast binds before the division, so the radius is integer metres: a diagonal of
			// 3001.7 m becomes 3001 / 2 = 1500.
			CloudSearch.SearchBound bound = new CloudSearch.SearchBound(centerPoint, (int) distance / 2);
			try {
				// Only the starting table gets the keyword and filters. The zoomed-out tables are
				// queried with an empty keyword and no filters.
				if (selection != null
						&& "5566d2aee4b0c7832b4245c7"
								.equals(cloudTableId)) {
					String bankName = "";
					if (!TextUtils.isEmpty(selection.getKeyword())) {
						// FOCUSBANK_KEY expands to the names of the stored bank ids joined by "|":
						// ids "a#b" give "nameOfA|nameOfB".
						if (selection.getKeyword().equals("FOCUSBANK_KEY")) {
							StringBuilder keybuilder = new StringBuilder();
							String focusBanks = AppConfig.getInstance(getActivity()).getBankIds();
							String[] bankIds = focusBanks.split("\\#");
							for (int i = 0; i < bankIds.length; i++) {
								if (keybuilder.length() > 0)
									keybuilder.append("|");
								keybuilder.append(BankCatalog.getBank(
										bankIds[i]).getName());
							}
							bankName = keybuilder.toString();
						} else {
							bankName = selection.getKeyword();
						}
					}
					cloudQuery = new CloudSearch.Query(
							cloudTableId, bankName, bound);
					// Filters nest. The bank filter is sent only with a city, and type only with
					// region, and sort only with type, so a narrower value is dropped when its
					// wider one is empty.
					if (!TextUtils.isEmpty(selection.getCity())) {
						cloudQuery.addFilterString("ipcategoryid",
								selection.getCity());
						if (!TextUtils.isEmpty(selection.getBank())) {
							cloudQuery.addFilterString("icategoryid",
									selection.getBank());
						}
					}
					if (!TextUtils.isEmpty(selection.getRegion())) {
						cloudQuery.addFilterString("icityid", selection.getRegion());
						if (!TextUtils.isEmpty(selection.getType())) {
							cloudQuery.addFilterString("idistrictid",
									selection.getType());
							if (!TextUtils
									.isEmpty(selection.getSort())) {
								cloudQuery.addFilterString(
										"izoneid",
										selection.getSort());
							}
						}
					}
					if (!TextUtils.isEmpty(selection.getChannel())) {
						cloudQuery.addFilterString("cptype",
								selection.getChannel());
					}
				} else {
					cloudQuery = new CloudSearch.Query(
							cloudTableId, "", bound);
				}
				
				// One response holds at most 100 items.
				cloudQuery.setPageSize(100);
				// The result comes back asynchronously in onCloudSearched, and the radar spins
				// until 500 ms after that.
				cloudSearch.searchCloudAsyn(cloudQuery);

                startRadarAnimation();
			} catch (AMapCloudException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCloudItemDetailSearched(CloudItemDetail detail, int rCode) {
		
	}

	@Override
	public void onCloudSearched(CloudResult result, int rCode) {
		// Results that arrive after the fragment is detached are dropped.
		if (isAdded()) {
            searchDone = true;

            // Posted for every result, successful or not, so the radar always stops.
            handler.sendEmptyMessageDelayed(MSG_SEARCH_TIMEOUT, 500);

            if (rCode == 0) {
                if (result != null && result.getQuery() != null) {
                    // A reply to an older query does nothing, and the markers of the last accepted
                    // query stay.
                    if (result.getQuery().equals(cloudQuery)) {
                        cloudItems = result.getClouds();
                        if (cloudItems != null && cloudItems.size() > 0) {
                            LoanProduct loanProduct;
                            shopList.clear();

                            // 从云图搜索结果中获取银行数据
                            for (CloudItem cloudItem: cloudItems) {
                                loanProduct = new LoanProduct();
                                loanProduct.setBankName(cloudItem.getID());
                                loanProduct.setLongitude(cloudItem.getLatLonPoint().getLongitude());
                                loanProduct.setLatitude(cloudItem.getLatLonPoint().getLatitude());
                                loanProduct.setStoreName(cloudItem.getTitle());
                                loanProduct.setAddress(cloudItem.getSnippet());
                                // Custom columns are copied into setters whose names differ from
                                // the columns. For example, "ipointtype" goes to productName,
                                // which later decides the marker kind, and "icount" goes to
                                // status. Unknown keys are skipped.
                                for (Map.Entry<String, String> entry : cloudItem
                                        .getCustomfield().entrySet()) {
                                    Object key = entry.getKey();
                                    Object valueObj = entry.getValue();
                                    // String concatenation turns a null value into the text
                                    // "null".
                                    String value = "" + valueObj;
                                    if ("ctel".equals(key)) {
                                        loanProduct.setApplyUrl(value);
                                    } else if ("ctitle".equals(key)) {
                                        loanProduct.setLogoUrl(value);
                                    } else if ("ccontent".equals(key)) {
                                        loanProduct.setTag(value);
                                    } else if ("icategoryid".equals(key)) {
                                        loanProduct.setDescription(value);
                                    } else if ("ipcategoryid".equals(key)) {
                                        loanProduct.setParentCategoryId(value);
                                    } else if ("cbusiness_logo".equals(key)) {
                                        loanProduct.setLogo(value);
                                    } else if ("cbank".equals(key)) {
                                        loanProduct.setFeature(value);
                                    } else if ("store_id".equals(key)) {
                                        loanProduct.setStoreId(value);
                                    } else if ("ipointtype".equals(key)) {
                                        loanProduct.setProductName(value);
                                    } else if ("icount".equals(key)) {
                                        loanProduct.setStatus(value);
                                    } else if ("cptype".equals(key)) {
                                        loanProduct.setArea(value);
                                    } else if ("salelevel".equals(key)) {
                                        loanProduct.setProvince(value);
                                    }
                                }

                                // Plain points have an empty or "1" productName. When isSameCity
                                // is true and a current location exists, a point farther than
                                // selection.getAmount() metres is dropped; otherwise it gets its
                                // distance as text, such as "523.4". Other kinds keep no distance.
                                if (TextUtils.isEmpty(loanProduct.getProductName()) || "1".equals(
                                        loanProduct.getProductName())) {
                                    if (AppConfig.getInstance(getActivity()).isSameCity()
                                            && FragmentMain.currentLatLon != null) {
                                        float distance = AMapUtils.calculateLineDistance(new LatLng(
                                                        FragmentMain.currentLatLon.getLatitude(),
                                                        FragmentMain.currentLatLon.getLongitude()),
                                                new LatLng(cloudItem.getLatLonPoint().getLatitude(),
                                                        cloudItem.getLatLonPoint().getLongitude()));
                                        SearchFilter selection = FragmentMain.userSelection;
                                        if (selection != null
                                                && distance > selection.getAmount()) {
                                            // Skips adding this point to shopList, so it never
                                            // reaches the map.
                                            continue;
                                        }
                                        loanProduct.setDistance("" + distance);
                                    } else {
                                        loanProduct.setDistance("");
                                    }
                                }
                                shopList.add(loanProduct);
                            }
                            // All old items, markers and clusters are cleared before the new list
                            // is added.
                            clusterManager.clearItems();
                            clusterManager.clearMarkers();
                            clusterManager.clearClusters();

                            // 将数据添加到聚合类
                            for (LoanProduct loan: shopList) {
                                // The cluster flag is set for each item just before addItem. Plain
                                // points enable clustering. Points with a non-empty status other
                                // than "0" disable it. Points with an empty or "0" status are left
                                // off the map.
                                if (TextUtils.isEmpty(loan.getProductName()) || "1".equals(
                                        loan.getProductName())) {
                                    clusterManager.setClusterEnabled(true);
                                } else if (!TextUtils.isEmpty(loan.getStatus()) && !"0".equals(loan.getStatus())) {
                                    clusterManager.setClusterEnabled(false);
                                } else {
                                    continue;
                                }
                                // The LatLng is built from the latitude and longitude copied from the
                                // item's point above.
                                clusterManager.addItem(new ClusterMarkerItem(new LatLng(loan.getLatitude(), loan.getLongitude()), loan));
                            }
                            clusterManager.rebuildClusters();
                        } else {
                            clusterManager.clearItems();
                            clusterManager.clearMarkers();
                            clusterManager.clearClusters();
                            aMap.postInvalidate();
                        }
                    }
                } else {
                    clusterManager.clearItems();
                    clusterManager.clearMarkers();
                    clusterManager.clearClusters();
                    aMap.postInvalidate();
                }
            } else {
                // A non-zero result code keeps the existing markers and only shows a short toast.
                Toast.makeText(getActivity(), "网络超时", Toast.LENGTH_SHORT).show();
            }
        }
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.lbsmap_radar:
                searchNearby();
                break;
		}
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Zoom below 11.5 picks one table, zoom from 11.5 to below 16 another, and zoom 16 and
		// above the starting table, which also rebuilds clusters. Zoom 13.75 picks the middle
		// table. Every finished move then searches again.
		if (cameraPosition.zoom < 11.5f) {
			cloudTableId = "55780063e4b0b2971627abf6";
		} else if (cameraPosition.zoom < 16) {
			cloudTableId = "5578003ee4b0b2971627abc3";
		} else {
			cloudTableId = "5566d2aee4b0c7832b4245c7";
            clusterManager.rebuildClusters();
		}
		searchNearby();
	}

	/**
	 * A null latLng changes only the zoom around the current centre. Does nothing before initMap.
	 */
	private void moveCamera(float zoom, LatLng latLng) {
		if (aMap == null) return;
		CameraUpdate moveUpdate = null;
		if (latLng == null) {
			moveUpdate = CameraUpdateFactory.zoomTo(zoom);
		} else {
			moveUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
		}
		aMap.moveCamera(moveUpdate);
	}

	@Override
	public void onClusterClick(Marker marker, List<ClusterItem> items) {
        ArrayList<LoanProduct> products;
        if (items == null || items.size() < 1) {
            return;
        } else {
            products = new ArrayList<LoanProduct>();
            for (ClusterItem item: items) {
                // The cast holds for items added by onCloudSearched, which are all
                // ClusterMarkerItem.
                products.add(((ClusterMarkerItem) item).getShop());
            }
        }

        if (items.size() > 1) {
			listDialog.setPois(products);
			listDialog.toggle();
		} else {
			LoanProduct currentPoi = products.get(0);
			String productName = currentPoi.getProductName();
			if (!TextUtils.isEmpty(productName) && !"1".equals(productName)) {
				if ("2".equals(productName)) {
					marker.remove();
					moveCamera(18f, new LatLng(currentPoi.getLatitude(), currentPoi.getLongitude()));
				} else if ("3".equals(productName)) {
					marker.remove();

					moveCamera(13.75F,
							new LatLng(currentPoi.getLatitude(),
									currentPoi.getLongitude()));
				}
			} else {
				listDialog.setPois(products);
				listDialog.toggle();
			}
		}
	}

	/**
	 * Pushes the current location only after activate has stored a listener and when isSameCity is
	 * true. It then always searches again.
	 */
	public void refreshLocation() {
		if (locationListener != null
				&& AppConfig.getInstance(getActivity()).isSameCity()) {
			locationListener.onLocationChanged(FragmentMain.currentLocation);
		}
		searchNearby();
	}
	
	/**
	 * Expects "lat,lon". Empty input or a string without a comma is ignored, and non-numeric parts
	 * throw NumberFormatException.
	 */
	public void moveToCoordinates(String coordinates) {
		if (TextUtils.isEmpty(coordinates))
			return;
		String[] latlon = coordinates.split("\\,");
		if (latlon.length >= 2) {
			double lat = Double.valueOf(latlon[0]);
			double lon = Double.valueOf(latlon[1]);
			moveCamera(16.0F, new LatLng(lat, lon));
		}
	}

	/**
	 * Keeps the location button in line with isSameCity after it changes, like setupLocation does
	 * at map setup.
	 */
	public void updateLocationButton() {
		if (aMap != null) {
			if (AppConfig.getInstance(getActivity()).isSameCity()) {
				aMap.getUiSettings().setMyLocationButtonEnabled(true);
			} else {
				aMap.getUiSettings().setMyLocationButtonEnabled(false);
			}
		}
	}

    private void startRadarAnimation() {
        if (radarView != null) {
            searchDone = false;
            radarView.startAnimation(radarAnim);
        }
    }

    final void stopRadarAnimation() {
        if (radarView != null) {
            radarView.clearAnimation();
        }
    }

}
