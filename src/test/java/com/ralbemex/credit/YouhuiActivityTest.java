package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.AbsListView;

import com.ralbemex.server.ReplacementServer;
import com.ralbemex.util.AppConfig;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YouhuiActivityTest {

	/** The coupon market loads its first page of 6 on open, and the rest when the list rests at its end. */
	@Test
	public void loadsAPageAndTheNext() throws Exception {
		ReplacementServer server = ReplacementServer.start(0);
		try {
			RuntimeEnvironment.getApplication().getSharedPreferences("Userinfo", Context.MODE_PRIVATE).edit()
					.putString("PREFS_DOMAIN", server.getBaseUrl()).commit();
			// The AppConfig singleton is cleared so it picks up this server's domain.
			Field f = AppConfig.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
			final YouhuiActivity a = Robolectric.buildActivity(YouhuiActivity.class).setup().get();
			// Waiting for loading to end as well keeps the scroll below from overlapping the first
			// page's request.
			TabKit.waitFor(() -> a.adapter.getCount() == 6 && !a.loading);
			YouhuiScrollListener scroll = new YouhuiScrollListener(a);
			// First visible 2 plus 6 visible rows equals the total of 8, so the list rests at its
			// end.
			scroll.onScroll(a.listView, 2, 6, 8);
			scroll.onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// The second page brings one more row, making 7.
			TabKit.waitFor(() -> a.adapter.getCount() == 7);
			assertEquals(2, a.pageInfo.getPageNumber());
		} finally {
			server.stop();
		}
	}
}
