/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters. Null
 * input returns null, and any digest failure is rethrown as a RuntimeException.
 */
package com.landevan.duihuaedit.common.utils;

import java.security.MessageDigest;

public class Md5Utils {

    private static String algorithm = "MD5";
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            MessageDigest digester = MessageDigest.getInstance(algorithm);
            // getBytes() uses the platform default charset, so non-ASCII input is hashed as that
            // charset encodes it.
            digester.update(s.getBytes());
            byte[] result = digester.digest();
            return toHex(result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        final int len = bytes.length;
        StringBuilder buf = new StringBuilder(len * 2);
        for (int j = 0; j < len; j++) {
            // The mask is needed because >> keeps a negative byte's sign. For byte 0xAB (-85), -85
            // >> 4 is -6 and -6 & 0x0f is 10, giving 'a'; the low nibble 0x0b then gives 'b'.
            buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
            buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
        }
        return buf.toString();

    }
}
