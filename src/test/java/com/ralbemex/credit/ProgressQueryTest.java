package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;

import com.ralbemex.ui.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressQueryTest {
	private CardKit kit;

	@After
	public void tearDown() {
		kit.server.stop();
	}

	@Test
	public void progressListLoadsAndItsRefreshEnds() throws Exception {
		kit = new CardKit();
		XListView list = CardKit.loadedList(ProgressQueryActivity.class);
		// Header rows are counted by the adapter and taken off; the rest must be one row per bank
		// in the server data.
		assertEquals(kit.server.data.list("banks").size(), list.getAdapter().getCount() - list.getHeaderViewsCount());
	}
}
