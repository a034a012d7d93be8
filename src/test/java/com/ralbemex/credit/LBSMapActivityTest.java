package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.route.BusPath;
import com.huishuakapa19.credit.R;
import com.ralbemex.ui.MyHorizontalScrollView;
import com.ralbemex.util.AppConfig;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LBSMapActivityTest {

	/** From the user's fix to a shop 1.5 km away: bus paths are listed, the walk steps shown, each drawn on the map. */
	@Test
	public void routesAreComputedAndDrawn() {
		LBSMapActivity a = open("上海市", "31.2400,121.4850");
		// Runs what the route searches posted to the main thread, so the results are on screen
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.map_horizontal_scrollView).getVisibility());
		String line = a.busRouteResult.getPaths().get(0).getSteps().get(0).getBusLine().getBusLineName();
		// The name is digits, 路, then two ends joined by -- in brackets, as in 12路(甲--乙).
		assertTrue(line, line.matches("\\d+路\\(.+--.+\\)"));
		assertTrue(targetShown(a));
		// Given no bus path, the picker has no page to snap to when a finger is released.
		MyHorizontalScrollView picker = a.findViewById(R.id.map_horizontal_scrollView);
		// An empty list leaves the picker with no page at all.
		picker.setBusPaths(new ArrayList<BusPath>());
		shadowOf(Looper.getMainLooper()).idle();
		// A press and release at the same point; the test only needs the release to pass without a
		// page to snap to.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));

		a.findViewById(R.id.lbsmap_walk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.flowView.getVisibility());
		ListView steps = a.findViewById(R.id.list);
		// This route has two walking steps.
		assertEquals(2, steps.getAdapter().getCount());
		View first = steps.getAdapter().getView(0, null, steps);
		assertTrue(((TextView) first.findViewById(R.id.walk_content)).getText().toString().startsWith("从起点向北步行"));
		assertTrue(targetShown(a));
	}

	/** Away from the saved city there is no start point: a tapped travel mode hides its progress again. */
	@Test
	public void modeTapWithoutStartHidesProgress() {
		// The saved city differs from the fix city 上海市 that open() sets.
		LBSMapActivity a = open("北京市", "39.9100,116.4000");
		a.findViewById(R.id.lbsmap_car).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A progress dialog must have been shown, or getLatestDialog() is null; it must be hidden
		// again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The route to a shop at the point, for a user located in Shanghai whose saved city is the one given. */
	private static LBSMapActivity open(String savedCity, String shop) {
		Application app = RuntimeEnvironment.getApplication();
		AppConfig c = AppConfig.getInstance(app);
		c.setCityName(savedCity);
		c.setCityGpsName("上海市");
		c.setCityGps("31.2304,121.4737");
		Intent i = new Intent(app, LBSMapActivity.class).putExtra("GPS_VALUE", shop)
				.putExtra("SHOP_NAME", "小店").putExtra("SHOP_ADDRESS", "南京路1号");
		return Robolectric.buildActivity(LBSMapActivity.class, i).setup().get();
	}

	/** The route overlay put its end marker on the shop. */
	private static boolean targetShown(LBSMapActivity a) {
		// The float literals widen to float-precision doubles, and equals() compares exactly, so
		// the marker must hold these values, not the exact doubles 31.24 and 121.485.
		LatLng shop = new LatLng(31.2400f, 121.4850f);
		for (Marker m : a.aMap.getMapScreenMarkers()) {
			if (m.getPosition().equals(shop)) return true;
		}
		return false;
	}
}
