package com.ralbemex.credit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.huishuakapa19.credit.R;
import com.ralbemex.server.Rec;
import com.ralbemex.ui.PoiListPopup;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentLBSMapTest {
	private TabKit kit;

	@Before
	public void setUp() throws Exception {
		kit = new TabKit();
	}

	@After
	public void tearDown() {
		kit.server.stop();
	}

	/**
	 * The positions of the markers currently on the map's screen.
	 */
	private static List<LatLng> markers(AMap map) {
		List<LatLng> out = new ArrayList<LatLng>();
		for (Marker m : map.getMapScreenMarkers()) out.add(m.getPosition());
		return out;
	}

	@Test
	public void cameraStopSearchesStoresThenDistricts() throws Exception {
		kit.startTab();
		final AMap map = ((MapView) kit.main.mapFragment.getView().findViewById(R.id.lbsmap_mapview)).getMap();
		kit.main.mapFragment.moveToCoordinates("31.2304,121.4737");
		// the location marker and the stores around it
		TabKit.waitFor(() -> map.getMapScreenMarkers().size() > 1);
		final List<LatLng> districts = new ArrayList<LatLng>();
		// The expected district markers are the server's districts of city 101, at their
		// coordinates.
		for (Rec d : kit.server.data.find("cities", "iareaid", "101").kids("district")) {
			districts.add(new LatLng(d.doubleAttr("clat"), d.doubleAttr("clng")));
		}
		// After zooming out to level 10, every district must be among the markers.
		map.moveCamera(CameraUpdateFactory.zoomTo(10f));
		TabKit.waitFor(() -> markers(map).containsAll(districts));
	}

	/** The stores popup opens even before it is given any store. */
	@Test
	public void storesPopupOpensWithNoStores() {
		// toggle is called before the popup is given any store.
		new PoiListPopup(Robolectric.buildActivity(Activity.class).setup().get()).toggle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A fragment whose view is made again (detached, attached) releases the old map and searches and draws on the new one. */
	@Test
	public void recreatedViewSearchesItsOwnMap() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentLBSMap fragment = new FragmentLBSMap();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Each commit is run at once, so the views exist before the next step.
		host.getSupportFragmentManager().executePendingTransactions();
		final MapView old = fragment.getView().findViewById(R.id.lbsmap_mapview);
		host.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		host.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final AMap map = ((MapView) fragment.getView().findViewById(R.id.lbsmap_mapview)).getMap();
		// the old view's map is destroyed
		assertNull(old.getMap().getCameraPosition());
		fragment.moveToCoordinates("31.2304,121.4737");
		// Markers must appear on the new view's map after the move.
		TabKit.waitFor(() -> map.getMapScreenMarkers().size() > 0);
	}
}
