package com.ralbemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;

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
		// The flag only changes the case of the hex digits.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", AppUtils.md5("abc", true));
	}

	/** A read that fails (a reset connection) ends the read with no result, and the stream is not read again. */
	@Test
	public void aFailedReadEndsTheRead() {
		int[] reads = { 0 };
		assertNull(AppUtils.readStreamToString(new InputStream() {
			@Override
			public int read() throws IOException {
				// Only the first read throws. A second read would return -1 and raise the count to
				// 2.
				if (reads[0]++ == 0) {
					throw new IOException("Connection reset");
				}
				return -1;
			}
		}));
		assertEquals(1, reads[0]);
	}
}
