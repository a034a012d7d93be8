// Stand-in for the vendor string cipher (not served anywhere): a plain reversible protocol encoding, Base64 of UTF-8.
package com.cipher.codec.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class StringEncryptor {
	public static String encrypt(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String decrypt(String s) {
		return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
	}
}
