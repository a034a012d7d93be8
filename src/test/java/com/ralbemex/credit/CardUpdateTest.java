package com.ralbemex.credit;

import android.content.Intent;

import com.huishuakapa19.credit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardUpdateTest {
	private CardKit kit;

	@After
	public void tearDown() {
		kit.server.stop();
	}

	/** A mailbox card with its password kept updates straight away and polls the task to "done". */
	@Test
	public void updateTaskRunsToDone() throws Exception {
		kit = new CardKit().withCards();
		CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
				new Intent().putExtra("CARDINFO_KEY", CardKit.cardTab().cards.get(0))).setup().get();
		detail.findViewById(R.id.header_right).performClick();
		CardKit.waitFor(() -> "账单更新成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
