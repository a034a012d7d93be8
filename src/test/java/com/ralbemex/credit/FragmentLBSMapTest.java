package com.ralbemex.credit;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.huishuakapa19.credit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	@Test
	public void cameraStopSearchesStoresThenDistricts() throws Exception {
		kit.startTab();
		final AMap map = ((MapView) kit.main.mapFragment.getView().findViewById(R.id.lbsmap_mapview)).getMap();
		kit.main.mapFragment.moveToCoordinates("31.2304,121.4737");
		TabKit.waitFor(() -> map.getMapScreenMarkers().size() > 0);
		map.moveCamera(CameraUpdateFactory.zoomTo(10f));
		TabKit.waitFor(() -> map.getMapScreenMarkers().size() == 4);
	}
}
