/*
 * Computes MD5 digests of byte arrays and renders byte arrays as hex text. md5 hashes the whole
 * input in one pass and passes the 16-byte digest to toHex with no separator, so its result is
 * always 32 hex characters in the chosen case.
 */
package com.ralbemex.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    /**
     * @return if error happen, runtime error
     */
    public static String md5(byte[] data, boolean upperCase) {
        String string = null;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            byte[] byteArray = messageDigest.digest();
            string = toHex(byteArray, "", upperCase);
        } catch (NoSuchAlgorithmException e) {
            // The checked NoSuchAlgorithmException is wrapped in a RuntimeException, so callers
            // never have to declare it.
            throw new RuntimeException(e);
        }
        return string;
    }

    public static String toHex(byte[] hash, String separator, boolean upperCase) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : hash) {
            // Masking with 0xFF turns a negative byte into 0 to 255 before formatting, e.g. byte
            // -1 gives "ff" rather than "ffffffff".
            String str = Integer.toHexString(0xFF & b);
            if (upperCase) {
                str = str.toUpperCase();
            }
            // Pads single-digit values, e.g. 0x0A gives "a", which becomes "0a", so each byte
            // always takes two characters.
            if (str.length() == 1) hexString.append("0");
            // The separator follows every byte including the last, e.g. bytes {1, 2} with ":" give
            // "01:02:".
            hexString.append(str).append(separator);
        }
        return hexString.toString();
    }
}
