package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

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
		// Polls until the bills are loaded. The kit's data is expected to give exactly four
		// periods.
		CardKit.waitFor(() -> detail.billsAdapter.getGroupCount() == 4);
		assertTrue(detail.billsAdapter.getChildrenCount(0) >= 2);
		// The first period must start expanded.
		assertTrue(detail.billsList.isGroupExpanded(0));
		assertTrue(detail.bankCallList.getAdapter().getCount() >= 1);
		// a purchase is spending: drawn in red
		TextView money = detail.billsAdapter.getChildView(0, 0, false, null, detail.billsList)
				.findViewById(R.id.bill_item_child_money);
		assertTrue(money.getText().toString().startsWith("-"));
		assertEquals(detail.getResources().getColor(R.color.text_red), money.getCurrentTextColor());
	}
}
