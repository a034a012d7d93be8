package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.server.Rec;
import com.ralbemex.util.AppConfig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationCityActivityTest {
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
	public void pickedCityReloadsTheTab() throws Exception {
		kit.startTab();
		final LocationCityActivity city = Robolectric.buildActivity(LocationCityActivity.class).setup().get();
		// The city list loads in the background; the pick waits for it.
		TabKit.waitFor(() -> city.cities != null && city.cities.size() > 0);
		city.onCityClick("北京市");
		TabKit.waitFor(() -> {
			List<Rec> rows = kit.rows();
			// Not loading and the first row in 110100 means the reload for the picked city has
			// finished, not an earlier Shanghai load.
			return !kit.list.loading && !rows.isEmpty() && rows.get(0).attr("icityid").equals("110100");
		});
		assertEquals("北京市", ((TextView) kit.main.getView().findViewById(R.id.main_location)).getText().toString());
		assertEquals("110100", AppConfig.getInstance(city).getCityCode());
		// Every row, not only the first, must belong to the picked city.
		for (Rec s : kit.rows()) {
			assertEquals("110100", s.attr("icityid"));
		}
	}
}
