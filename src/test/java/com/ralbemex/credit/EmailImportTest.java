package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.huishuakapa19.credit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailImportTest {
	private CardKit kit;

	@After
	public void tearDown() {
		kit.server.stop();
	}

	@Test
	public void mailboxImportAddsItsCards() throws Exception {
		kit = new CardKit();
		EmailImportActivity a = Robolectric.buildActivity(EmailImportActivity.class).setup().get();
		((EditText) a.findViewById(R.id.email_username)).setText("zhangsan@163.com");
		((EditText) a.findViewById(R.id.email_password)).setText("mail123");
		// The submit starts the importing screen. Its intent is run through the same importing
		// step as an e-bank import.
		a.findViewById(R.id.email_import_submit_btn).performClick();
		Intent result = CardKit.runImport(shadowOf(a).getNextStartedActivity());
		assertTrue(result.getBooleanExtra("successFlag", false));
		assertEquals(1, kit.user.kids("card").size());
		// The mailbox import adds exactly one card to the user on the server, with bankid "1".
		assertEquals("1", kit.user.kids("card").get(0).attr("bankid"));
	}
}
