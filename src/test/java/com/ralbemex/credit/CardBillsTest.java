package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huishuakapa19.credit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardBillsTest {
	private CardKit kit;

	@After
	public void tearDown() {
		kit.server.stop();
	}

	@Test
	public void detailShowsTheBillsByPeriodAndTheBankNumbers() throws Exception {
		kit = new CardKit().withCards();
		CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
				new Intent().putExtra("CARDINFO_KEY", CardKit.cardTab().cards.get(0))).setup().get();
		CardKit.waitFor(() -> detail.billsAdapter.getGroupCount() == 4);
		assertTrue(detail.billsAdapter.getChildrenCount(0) >= 2);
		assertTrue(detail.billsList.isGroupExpanded(0));
		assertTrue(detail.bankCallList.getAdapter().getCount() >= 1);
	}
}
