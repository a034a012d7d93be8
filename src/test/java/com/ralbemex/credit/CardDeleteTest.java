package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;

import com.huishuakapa19.credit.R;
import com.ralbemex.database.CardListDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardDeleteTest {
	private CardKit kit;

	@After
	public void tearDown() {
		kit.server.stop();
	}

	@Test
	public void deleteRemovesTheCardAndAFailedDeleteKeepsIt() throws Exception {
		kit = new CardKit().withCards();
		// Called before the manage screen is built, and its return value is unused.
		CardKit.cardTab();
		CardManageActivity manage = Robolectric.buildActivity(CardManageActivity.class).setup().get();
		assertEquals(2, manage.cards.size());
		// A null convertView builds a fresh row. Clicking text_data on it starts the delete.
		manage.cardListView.getAdapter().getView(0, null, manage.cardListView).findViewById(R.id.text_data).performClick();
		CardKit.waitFor(() -> manage.cards.size() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The card must be gone both on the server and in the local table.
		assertEquals(1, kit.user.kids("card").size());
		assertEquals(1, CardListDao.getInstance(manage).getAll().size());
		// a card the server no longer has: the failure is shown and the row stays
		kit.user.kids.removeIf(k -> k.tag.equals("card"));
		manage.cardListView.getAdapter().getView(0, null, manage.cardListView).findViewById(R.id.text_data).performClick();
		CardKit.waitFor(() -> "该卡不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, manage.cards.size());
	}
}
