package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.huishuakapa19.credit.R;
import com.ralbemex.server.Rec;
import com.ralbemex.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {
	private TabKit kit;

	@Before
	public void setUp() throws Exception {
		kit = new TabKit();
	}

	@After
	public void tearDown() {
		kit.server.stop();
	}

	/** The result screen for a word, in Shanghai without a fix. */
	static SearchResultActivity search(String word) {
		AppConfig config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
		config.setCityName("上海市");
		config.setCityCode("101");
		config.setCityPosition("31.2304,121.4737");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("SEARCH_KEY_WORD", word);
		return Robolectric.buildActivity(SearchResultActivity.class, i).setup().get();
	}

	static int rows(SearchResultActivity a) {
		// The list's adapter is the header wrapper; the wrapped adapter counts only result rows.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.search_result_list)).getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void searchPagesToTheLastPage() throws Exception {
		int total = 0;
		// There must be more than one page of 10 stores in city 101.
		for (Rec s : kit.server.data.stores()) total += s.attr("icityid").equals("101") ? 1 : 0;
		assertTrue(total > 10);
		final SearchResultActivity a = search("银行");
		// The first page holds 10 rows.
		TabKit.waitFor(() -> rows(a) == 10);
		SearchResultLoadMoreListener more = new SearchResultLoadMoreListener(a);
		more.onLoadMore();
		final int all = total;
		// One more page reaches them all, so the data must hold between 11 and 20 stores in city
		// 101.
		TabKit.waitFor(() -> rows(a) == all);
		// A load past the last page gives no new count to wait for, so the test sleeps and idles,
		// then checks that nothing changed.
		more.onLoadMore();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(total, rows(a));
		// The end of the results must not be shown as no data.
		assertEquals(View.GONE, a.noDataView.getVisibility());
	}
}
