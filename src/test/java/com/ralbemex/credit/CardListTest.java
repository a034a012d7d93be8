package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.data.CardData;
import com.ralbemex.database.CardListDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardListTest {
	private CardKit kit;

	@After
	public void tearDown() {
		kit.server.stop();
	}

	private FragmentCard cardTab() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentCard tab = new FragmentCard();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		CardKit.waitFor(() -> tab.cards.size() > 0 && !"1".equals(tab.cards.get(0).getDemoFlag()) && FragmentCard.cardItems != null);
		return tab;
	}

	@Test
	public void cardListComesFromTheServerAndTheDatabase() throws Exception {
		kit = new CardKit().withCards();
		FragmentCard tab = cardTab();
		assertEquals(2, tab.cards.size());
		assertEquals(2, CardListDao.getInstance(tab.getActivity()).getAll().size());
		TextView name = (TextView) tab.cardAdapter.getView(0, null, tab.cardList).findViewById(R.id.card_item_bankname);
		assertTrue(name.getText().toString(), name.getText().toString().matches("(招商银行|交通银行).*"));
	}

	@Test
	public void detailShowsTheBillsAndAnUpdateRunsToDone() throws Exception {
		kit = new CardKit().withCards();
		CardData card = cardTab().cards.get(0);
		CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
				new Intent().putExtra("CARDINFO_KEY", card)).setup().get();
		CardKit.waitFor(() -> detail.billsAdapter.getGroupCount() == 4);
		ExpandableListAdapter bills = detail.billsAdapter;
		assertTrue(bills.getChildrenCount(0) >= 2);
		assertTrue(detail.billsList.isGroupExpanded(0));
		detail.findViewById(R.id.header_right).performClick();
		CardKit.waitFor(() -> "账单更新成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
