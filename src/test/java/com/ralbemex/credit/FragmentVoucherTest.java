package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentVoucherTest {
	@Before
	public void setUp() throws Exception {
		AccountTest.startServer();
		// Written before start() builds the fragment, so the value is already stored when the tab
		// first loads.
		RuntimeEnvironment.getApplication().getSharedPreferences("Userinfo", Context.MODE_PRIVATE).edit().putString("ATL_USER_BNAK", "21#14").commit();
	}

	@After
	public void tearDown() {
		// Each test starts a server in setUp, so each must stop it here.
		AccountTest.server.stop();
	}

	/** The tab for a chosen city, with the location fix in Shanghai. */
	private static FragmentVoucher start(String cityCode, String cityName) {
		AppConfig c = AppConfig.getInstance(RuntimeEnvironment.getApplication());
		c.setCityName(cityName);
		// The fix stays in Shanghai while the chosen city varies, so the Tianjin test runs away
		// from the fix.
		c.setCityGpsName("上海市");
		c.setCityGps("31.2304,121.4737");
		c.setCityCode(cityCode);
		// as in activity_main, where the tab is a <fragment> tag: its view gets no container
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentVoucher v = new FragmentVoucher();
		host.getSupportFragmentManager().beginTransaction().add(v, "voucher").commit();
		// commit() only schedules the add; running it now creates the view, so callers can read
		// getView() at once.
		host.getSupportFragmentManager().executePendingTransactions();
		return v;
	}

	/** The 刷吧 tab shows the qSwipes tiles and items and the stores of the followed banks, 5 a page, then the next page. */
	@Test
	public void showsTheListsFromTheServer() throws Exception {
		final FragmentVoucher v = start("101", "上海市");
		// The first page holds 5 rows; the tile check ensures the tiles have arrived as well
		// before they are read.
		TabKit.waitFor(() -> v.listAdapter.getCount() == 5 && "咖啡时光".equals(v.mainVouchers.get(0).getAccessToken()));
		assertEquals("新户礼", v.youhuiVouchers.get(0).getAccessToken());
		assertEquals("用卡攻略", v.gonglueVouchers.get(0).getAccessToken());

		ListView list = v.getView().findViewById(R.id.voucher_list);
		FragmentVoucherScrollListener scroll = new FragmentVoucherScrollListener(v);
		// First 0, 7 visible of 7 total means the last row is on screen; going idle then asks for
		// the next page, which brings the count from 5 to 7.
		scroll.onScroll(list, 0, 7, 7);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TabKit.waitFor(() -> v.listAdapter.getCount() == 7);
	}

	/** A city with no stores shows the empty view; a retry with no network shows the error view alone. */
	@Test
	public void offlineRetryShowsOnlyTheErrorView() throws Exception {
		final FragmentVoucher v = start("120100", "天津市");
		TabKit.waitFor(() -> v.emptyView.getVisibility() == View.VISIBLE);
		// With no active network info the retry finds no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		v.emptyView.performClick();
		assertEquals(View.VISIBLE, v.getView().findViewById(R.id.voucher_neterror).getVisibility());
		// The error view replaces the empty view instead of showing beside it.
		assertEquals(View.GONE, v.emptyView.getVisibility());
	}
}
