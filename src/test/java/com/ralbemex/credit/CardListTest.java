package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.database.CardListDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardListTest {
	private CardKit kit;

	@After
	public void tearDown() {
		// kit is set inside each test; the server it started is stopped after every test.
		kit.server.stop();
	}

	@Test
	public void cardListComesFromTheServerIntoTheDatabase() throws Exception {
		kit = new CardKit().withCards();
		FragmentCard tab = CardKit.cardTab();
		assertEquals(2, tab.cards.size());
		// The two server cards are also written to the database, not only shown.
		assertEquals(2, CardListDao.getInstance(tab.getActivity()).getAll().size());
		TextView name = tab.cardAdapter.getView(0, null, tab.cardList).findViewById(R.id.card_item_bankname);
		// Either bank may come first, so both are accepted. The message is the actual text.
		assertTrue(name.getText().toString(), name.getText().toString().matches("(招商银行|交通银行).*"));
	}
}
