package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.huishuakapa19.credit.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EbankImportTest {
	private CardKit kit;

	@After
	public void tearDown() {
		kit.server.stop();
	}

	/** The bank tapped in the grid (not the last one) is the one sent and imported. */
	@Test
	public void chosenBankIsImported() throws Exception {
		kit = new CardKit();
		Intent result = kit.ebankImport("建设银行", "6227001234561111", "123456");
		// The default is false, so a missing extra also fails.
		assertTrue(result.getBooleanExtra("successFlag", false));
		// The intent and the server's stored card must both carry the id of the bank tapped.
		assertEquals("13", result.getStringExtra("bankId"));
		assertEquals(1, kit.user.kids("card").size());
		assertEquals("13", kit.user.kids("card").get(0).attr("bankid"));
	}

	/** A bank tapped while the grid is still flying back in, and its second login type, are the ones shown and sent. */
	@Test
	public void reselectedBankAndItsSecondLoginTypeAreSent() throws Exception {
		kit = new CardKit();
		EbankImportActivity a = CardKit.ebankForm("建设银行");
		EbankImportFragment f = (EbankImportFragment) a.getSupportFragmentManager().findFragmentById(R.id.ebank_fragment);
		// Opens the bank grid again. After only 50 ms it is still animating, and the pick below
		// must still count.
		f.selectBankLayout.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		CardKit.pickBank(a, "招商银行");
		// 3 s of looper time lets the animations end before the form is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("招商银行", f.selectBankText.getText().toString());
		assertEquals(View.VISIBLE, f.loginContainer.getVisibility());
		// Chooses the second login type, then the first entry of the account type dialog.
		a.findViewById(R.id.login_type_text2).performClick();
		a.findViewById(R.id.ebank_import_account_type_linear).performClick();
		((ListView) f.accountTypeDialog.findViewById(R.id.shoperror_dialog_list)).performItemClick(null, 0, 0);
		Intent importing = CardKit.ebankSubmit(a, "6225880000001111", "123456");
		// Both the id of the reselected bank and the second login type must reach the importing
		// intent.
		assertEquals("21", importing.getStringExtra("bankId"));
		assertEquals("一卡通", importing.getStringExtra("loginType"));
	}

	/** Leaving the importing screen with the back key stops it: no more polls, no result screen. */
	@Test
	public void backKeyStopsTheImport() throws Exception {
		kit = new CardKit();
		Intent importing = CardKit.ebankSubmit(CardKit.ebankForm("建设银行"), "6227001234561111", "123456");
		ActivityController<ImportingCreditCardActivity> c = Robolectric.buildActivity(ImportingCreditCardActivity.class, importing).setup();
		// Back key first, then the full teardown of the importing screen.
		c.get().onBackPressed();
		c.pause().stop().destroy();
		// 30 s of looper time with short real sleeps gives any leftover poll time to open a result
		// screen or add a card.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(30);
		}
		assertNull(shadowOf(c.get()).peekNextStartedActivity());
		assertEquals(0, kit.user.kids("card").size());
	}
}
