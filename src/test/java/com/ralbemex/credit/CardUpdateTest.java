package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huishuakapa19.credit.R;
import com.ralbemex.server.Xml;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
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
		// The detail screen gets the tab's first card, taken once the tab shows the server's
		// cards.
		CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
				new Intent().putExtra("CARDINFO_KEY", CardKit.cardTab().cards.get(0))).setup().get();
		detail.findViewById(R.id.header_right).performClick();
		// Passes only once the update-success toast has been shown.
		CardKit.waitFor(() -> "账单更新成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** An e-bank card asks for a captcha: an error reply keeps the captcha asked for, "no captcha needed" drops it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void captchaReplyDecidesWhetherOneIsAsked() throws Exception {
		kit = new CardKit();
		kit.ebankImport("建设银行", "6227001234561111", "123456");
		CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
				new Intent().putExtra("CARDINFO_KEY", CardKit.cardTab().cards.get(0))).setup().get();
		// AsyncTasks run on the calling thread, so the click and idle below finish the captcha
		// request before the assert.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// From here this path answers code 0 with a busy message, until routed again.
		kit.server.route("/credit/bankVerifyCode.go", r -> new Xml(0, "服务繁忙"));
		detail.findViewById(R.id.header_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.verifyRequired);

		kit.server.route("/credit/bankVerifyCode.go", r -> new Xml(1, "无需验证码"));
		// Tapping the captcha image asks again and now gets the "no captcha needed" reply.
		detail.updateDialog.findViewById(R.id.auth_image).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(detail.verifyRequired);
	}

	/** An e-bank card whose bank offers no 信用卡 login type asks to check the network when the update opens. */
	@Test
	public void bankWithoutACreditLoginTypeAsksForTheNetwork() throws Exception {
		kit = new CardKit();
		kit.ebankImport("建设银行", "6227001234561111", "123456");
		// Renames the bank's first login type on the server, so none is named 信用卡.
		kit.server.data.find("banks", "name", "建设银行").kids("loginType").get(0).set("name", "储蓄卡");
		// Cleared so cardTab waits for a bank list fetched after the rename, not the one already
		// held.
		FragmentCard.bankList = null;
		CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
				new Intent().putExtra("CARDINFO_KEY", CardKit.cardTab().cards.get(0))).setup().get();
		detail.findViewById(R.id.header_right).performClick();
		// Checked right after the click, with no looper idle in between.
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
