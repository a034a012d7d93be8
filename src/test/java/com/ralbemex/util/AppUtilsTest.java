package com.ralbemex.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {

	@Test
	public void md5IsHexOfTheDigest() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtils.md5("abc", false));
		assertEquals("900150983CD24FB0D6963F7D28E17F72", AppUtils.md5("abc", true));
	}
}
