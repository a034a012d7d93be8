package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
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
	public void historyKeepsNewestFirstAndDeletes() throws Exception {
		for (String word : new String[] { "星巴克", "海底捞", "星巴克" }) {
			// A new screen for each word, as in separate visits; every search saves its word.
			SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
			((EditText) s.findViewById(R.id.search_pop_input)).setText(word);
			s.findViewById(R.id.search_pop_search).performClick();
		}
		final SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// hot keywords from keyworks.go
		TabKit.waitFor(() -> ((ListView) s.findViewById(R.id.search_hot_listview)).getAdapter() != null
				&& ((ListView) s.findViewById(R.id.search_hot_listview)).getAdapter().getCount() > 0);
		ListView history = s.findViewById(R.id.search_history_listview);
		// Three searches give two entries: the repeated 星巴克 is kept once and comes first.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("星巴克", history.getAdapter().getItem(0));
		history.getAdapter().getView(0, null, history).findViewById(R.id.delete_history_item_btn).performClick();
		// Each word in the stored history is followed by |; deleting row 0 (星巴克) leaves "海底捞|".
		assertEquals("海底捞|", AppConfig.getInstance(s).getSearchHistory());
	}

	@Test
	public void aKeywordThatEndsAnotherIsAnEntryOfItsOwn() throws Exception {
		// 巴克 is the end of 星巴克, yet it must be saved as a new entry, not taken as already present.
		for (String word : new String[] { "星巴克", "巴克" }) {
			SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
			((EditText) s.findViewById(R.id.search_pop_input)).setText(word);
			s.findViewById(R.id.search_pop_search).performClick();
		}
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The string keeps the oldest first while the list shows the newest first, so row 0 is 巴克
		// and deleting it leaves "星巴克|".
		assertEquals("星巴克|巴克|", AppConfig.getInstance(s).getSearchHistory());
		ListView history = s.findViewById(R.id.search_history_listview);
		history.getAdapter().getView(0, null, history).findViewById(R.id.delete_history_item_btn).performClick();
		assertEquals("星巴克|", AppConfig.getInstance(s).getSearchHistory());
	}
}
