package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;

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

	/** An e-bank card whose bank offers no 信用卡 login type asks to check the network when the update opens. */
	@Test
	public void bankWithoutACreditLoginTypeAsksForTheNetwork() throws Exception {
		kit = new CardKit();
		kit.ebankImport("建设银行", "6227001234561111", "123456");
		kit.server.data.find("banks", "name", "建设银行").kids("loginType").get(0).set("name", "储蓄卡");
		FragmentCard.cardItems = null;
		CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
				new Intent().putExtra("CARDINFO_KEY", CardKit.cardTab().cards.get(0))).setup().get();
		detail.findViewById(R.id.header_right).performClick();
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
