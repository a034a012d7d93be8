package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;

import com.ralbemex.ui.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenCardTest {
	private CardKit kit;

	@After
	public void tearDown() {
		kit.server.stop();
	}

	@Test
	public void applyListLoadsAndItsRefreshEnds() throws Exception {
		kit = new CardKit();
		XListView list = CardKit.loadedList(OpenCardActivity.class);
		// The adapter also counts the list's header rows, so they are subtracted; one row is
		// expected per bank in the server data.
		assertEquals(kit.server.data.list("banks").size(), list.getAdapter().getCount() - list.getHeaderViewsCount());
	}
}
