package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.database.CollectDao;
import com.ralbemex.server.Rec;
import com.ralbemex.server.ReplacementServer;
import com.ralbemex.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		AccountTest.startServer();
		server = AccountTest.server;
		// City 101 selects which branches count as the store's other branches.
		AppConfig.getInstance(RuntimeEnvironment.getApplication()).setCityCode("101");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Store 1 (two offers, three branches in the city), once its detail has arrived. */
	private ShopDetailActivity open() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("SHOP_ID", "1")
				.putExtra("SHOP_NAME", "星巴克").putExtra("GPS_VALUE", "31.2331,121.4760");
		final ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, i).setup().get();
		// bankAdapter is only set once the detail has arrived.
		TabKit.waitFor(() -> a.bankAdapter != null);
		return a;
	}

	private boolean received(String tag, String key, String value) {
		// Server threads add to received, so it is read under its own lock.
		synchronized (server.data.received) {
			for (Rec r : server.data.received) {
				if (r.tag.equals(tag) && r.attr(key).equals(value)) return true;
			}
		}
		return false;
	}

	@Test
	public void showsTheOffersPerBank() throws Exception {
		ShopDetailActivity a = open();
		assertEquals("星巴克(人民广场店)", ((TextView) a.findViewById(R.id.detail_top_title1)).getText().toString());
		assertEquals(2, a.bankAdapter.getCount());
		assertEquals("周三买一送一", ((TextView) a.findViewById(R.id.detail_bank_msg_title)).getText().toString());
		assertEquals("其他门店(3)", ((TextView) a.findViewById(R.id.detail_other_title)).getText().toString());
	}

	@Test
	public void likesAndSavesWithAToken() throws Exception {
		Rec user = new Rec("user").set("appId", "app1");
		// A login saved for app1 gives the screen a token, so a like and a save reach the server.
		AppConfig.getInstance(RuntimeEnvironment.getApplication()).saveAtlLogin(server.login(user), "app1");
		ShopDetailActivity a = open();
		a.findViewById(R.id.shop_detail_bottom_good_btn).performClick();
		a.findViewById(R.id.shop_detail_bottom_collect_btn).performClick();
		// The like count goes from 128, the count left unchanged without a token, to 129.
		TabKit.waitFor(() -> server.data.store("1").intAttr("ipraisetimes") == 129 && server.data.store("1").intAttr("isavetimes") == 46);
		// The like and the save are both recorded under the user.
		assertEquals(2, user.kids.size());
		// Saving also records the store locally.
		assertTrue(CollectDao.getInstance(a).exists("1"));
	}

	@Test
	public void aSavedStoreOpensAsSaved() throws Exception {
		open().findViewById(R.id.shop_detail_bottom_collect_btn).performClick();
		// A second open of the same store must read the saved state and show the done icon.
		ImageView saved = open().findViewById(R.id.shop_detail_bottom_collect_btn);
		assertEquals(R.drawable.sc_icon_done, shadowOf(saved.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void likeWithoutATokenOpensLogin() throws Exception {
		ShopDetailActivity a = open();
		a.findViewById(R.id.shop_detail_bottom_good_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// No token means no request: the count stays at 128.
		assertEquals(128, server.data.store("1").intAttr("ipraisetimes"));
	}

	@Test
	public void reportsAndCorrectsTheStore() throws Exception {
		ShopDetailActivity a = open();
		a.findViewById(R.id.errorinfo_correction).performClick();
		// The phone option is reported as wrongType 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.shoperror_phone).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.shoperror_sure).performClick();
		TabKit.waitFor(() -> received("report", "wrongType", "2"));

		a.findViewById(R.id.errorinfo_correction).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.shoperror_modify).performClick();
		// The modify option starts the correction screen; building it from that intent gives it
		// the shop's data.
		ShopCorrectActivity c = Robolectric.buildActivity(ShopCorrectActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		((TextView) c.findViewById(R.id.shoperror_shop_address)).setText("黄浦区南京东路202号");
		c.findViewById(R.id.shoperror_btn_submit).performClick();
		TabKit.waitFor(() -> received("report", "address", "黄浦区南京东路202号"));
		// A report also carries the offer title shown on the detail.
		assertTrue(received("report", "title", "周三买一送一"));
	}

	/** The correction screen opened before the detail arrived has no shop data and no bank list. */
	@Test
	public void correctingWithoutShopDataOffersNoBanks() throws Exception {
		// Built without an intent, so it has no shop data.
		ShopCorrectActivity c = Robolectric.buildActivity(ShopCorrectActivity.class).setup().get();
		c.findViewById(R.id.shoperror_shop_bank).performClick();
		// No dialog of any kind may open.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
