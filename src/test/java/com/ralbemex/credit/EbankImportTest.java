package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		assertTrue(result.getBooleanExtra("successFlag", false));
		assertEquals("13", result.getStringExtra("bankId"));
		assertEquals(1, kit.user.kids("card").size());
		assertEquals("13", kit.user.kids("card").get(0).a("bankid"));
	}
}
