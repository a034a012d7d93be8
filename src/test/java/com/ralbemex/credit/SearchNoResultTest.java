package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchNoResultTest {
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
	public void searchWithoutMatchShowsNoData() throws Exception {
		final SearchResultActivity a = SearchResultActivityTest.search("没有这家店");
		// The no-data view is shown once the empty response arrives.
		TabKit.waitFor(() -> a.noDataView.getVisibility() == View.VISIBLE);
		// The wrapped adapter is checked, so header rows do not count.
		assertEquals(0, SearchResultActivityTest.rows(a));
	}
}
