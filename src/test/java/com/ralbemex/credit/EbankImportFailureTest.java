package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.huishuakapa19.credit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EbankImportFailureTest {
	private CardKit kit;

	@After
	public void tearDown() {
		kit.server.stop();
	}

	@Test
	public void wrongPasswordEndsOnTheFailureScreenWithTheReason() throws Exception {
		kit = new CardKit();
		Intent result = kit.ebankImport("建设银行", "6227001234561111", "654321");
		// The default is true, so a missing extra also fails.
		assertFalse(result.getBooleanExtra("successFlag", true));
		ImportResultActivity screen = Robolectric.buildActivity(ImportResultActivity.class, result).setup().get();
		assertEquals("账号或密码错误", ((TextView) screen.findViewById(R.id.import_result_textview)).getText().toString());
		// A failed login leaves the user with no card on the server.
		assertEquals(0, kit.user.kids("card").size());
	}
}
