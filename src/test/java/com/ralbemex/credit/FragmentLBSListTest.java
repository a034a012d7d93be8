package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.filter.FilterPanel;
import com.ralbemex.filter.FilterTabView;
import com.ralbemex.server.Rec;
import com.ralbemex.util.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentLBSListTest {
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
	 * Idles so the request starts, then waits until the list stops loading.
	 */
	private void refreshed() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		TabKit.waitFor(() -> !kit.list.loading);
	}

	@Test
	public void bankFilterNarrowsTheNearbyList() throws Exception {
		kit.startTab();
		List<Rec> all = kit.rows();
		assertEquals(kit.list.adapter.getCount(), all.size());
		assertEquals("101", all.get(0).attr("icityid"));
		// Each store left after the filter must have at least one offer with bankid "21".
		new FragmentMainBankFilterListener(kit.main).onFilterSelected("招商银行", "", "招行");
		refreshed();
		List<Rec> cmb = kit.rows();
		// Strictly fewer rows, and not none.
		assertTrue(cmb.size() > 0 && cmb.size() < all.size());
		for (Rec s : cmb) {
			boolean has = false;
			for (Rec o : s.kids("offer")) has |= o.attr("bankid").equals("21");
			assertTrue(s.attr("cstorename"), has);
		}
		// the row's offer lines show each bank's logo
		ListAdapter offers = ((ListView) kit.list.adapter.getView(0, null, null).findViewById(R.id.poilist_bksale)).getAdapter();
		boolean logo = false;
		for (int i = 0; i < offers.getCount(); i++) {
			ImageView v = offers.getView(i, null, null).findViewById(R.id.banksale_item_logo);
			// The logo counts only if its drawable was created from bklogo_zs.
			logo |= v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.bklogo_zs;
		}
		assertTrue(logo);
		// an offer line bound again to its offer leaves the line inflated after it alone
		View first = offers.getView(0, null, null), second = offers.getView(1, null, null);
		String secondText = text(second, R.id.banksale_item_content);
		// Rebinding the first line's view must not change the text of the line inflated after it.
		offers.getView(0, first, null);
		assertEquals(secondText, text(second, R.id.banksale_item_content));

		// a city change keeps the bank choice on the bank tab
		AppConfig config = AppConfig.getInstance(kit.main.getActivity());
		config.setCityTempName("上海市");
		config.setCityTempCode("101");
		config.setCityTempPosition("31.2304,121.4737");
		// The temporary city is set before the broadcast that announces the change.
		kit.main.getActivity().sendBroadcast(new Intent("com.ralbemex.BC_CHANGECITY"));
		shadowOf(Looper.getMainLooper()).idle();
		// The bank tab's title still shows the chosen bank.
		assertEquals("招商银行", ((TextView) kit.main.filterTab.findViewById(R.id.downmenu_title)).getText().toString());
	}

	/** A later page that comes back empty keeps the rows already shown. */
	@Test
	public void emptyLaterPageKeepsTheRows() throws Exception {
		kit.startTab();
		int shown = kit.list.adapter.getCount();
		// More results than one page, so the next search asks for a later page.
		assertTrue(kit.list.pageCount < kit.list.totalCount);
		// With the stores cleared, that later page comes back empty.
		kit.server.data.stores().clear();
		kit.list.search();
		refreshed();
		assertEquals(shown, kit.list.adapter.getCount());
		// The list stays visible instead of switching to an empty view.
		assertEquals(View.VISIBLE, kit.list.getView().findViewById(R.id.lbslist_list).getVisibility());
	}

	@Test
	public void wholeCityAfterARadiusListsTheWholeCity() throws Exception {
		kit.startTab();
		int city = kit.list.adapter.getCount();
		FragmentMainNearFilterListener area = new FragmentMainNearFilterListener(kit.main);
		// A radius must narrow the list; 全城 with empty keys must bring back the full count.
		area.onFilterSelected("500米", "NEARKEY", "NEARKEY1");
		refreshed();
		assertTrue(kit.list.adapter.getCount() < city);
		area.onFilterSelected("全城", "", "");
		refreshed();
		assertEquals(city, kit.list.adapter.getCount());

		// the area menu, filled again after a district was browsed, shows the first entry's areas
		ListView parents = kit.main.areaFilter.findViewById(R.id.parent_listView);
		ListView children = kit.main.areaFilter.findViewById(R.id.child_listView);
		String firstArea = text(children.getAdapter().getView(0, null, children), R.id.filter_list_item_title);
		// Browsing the last district changes the child entries; refreshAreaFilter must show the
		// first entry's again.
		parents.getAdapter().getView(parents.getCount() - 1, null, parents).performClick();
		assertTrue(!firstArea.equals(text(children.getAdapter().getView(0, null, children), R.id.filter_list_item_title)));
		kit.main.refreshAreaFilter();
		assertEquals(firstArea, text(children.getAdapter().getView(0, null, children), R.id.filter_list_item_title));
	}

	/** Going from one open filter tab straight to another hides the first tab's panel. */
	@Test
	public void switchingTabsHidesTheOpenPanel() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FilterTabView tabs = new FilterTabView(host);
		host.setContentView(tabs);
		StringBuilder events = new StringBuilder();
		ArrayList<View> panels = new ArrayList<View>();
		for (String name : new String[] { "a", "b" }) {
			panels.add(new Panel(host, name, events));
		}
		tabs.setData(new ArrayList<String>(Arrays.asList("A", "B")), panels);
		// Idles before the clicks, so the tabs from setData are laid out.
		shadowOf(Looper.getMainLooper()).idle();
		tabs.getChildAt(0).performClick();
		tabs.getChildAt(1).performClick();
		// Opening b while a is open must hide a before showing b.
		assertEquals("a shown, a hidden, b shown, ", events.toString());
	}

	/**
	 * Records each shown and hidden call, in order, into the shared builder.
	 */
	static class Panel extends View implements FilterPanel {
		final String name;
		final StringBuilder events;

		Panel(Activity host, String name, StringBuilder events) {
			super(host);
			this.name = name;
			this.events = events;
		}

		@Override
		public void onPanelShown() {
			events.append(name + " shown, ");
		}

		@Override
		public void onPanelHidden() {
			events.append(name + " hidden, ");
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
