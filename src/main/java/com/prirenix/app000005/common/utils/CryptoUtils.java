/*
 * Encrypts and decrypts text with AES under a key derived from a password. keyOf hashes the UTF-8
 * password to 16 bytes, which selects AES-128, and encrypt and decrypt both build the key the same
 * way, so only the same password reverses a result. Ciphertext is carried as single-line Base64,
 * and both directions report failure as an empty string instead of throwing.
 */
package com.prirenix.app000005.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 缓存内容加解密：AES，密钥取口令的 MD5，密文为不换行的 Base64
 */
public class CryptoUtils {

    /**
     * This transformation uses no IV, so init needs only the key, and encrypt and decrypt stay
     * symmetric.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec keyOf(String password) throws GeneralSecurityException {
        // MD5 always yields 16 bytes, so any password gives a valid AES key length.
        byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(key, "AES");
    }

    /**
     * "" when encryption fails.
     */
    public static String encrypt(String password, String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(password));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * "" when the text was not made by encrypt with the same password.
     */
    public static String decrypt(String password, String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(password));
            // Malformed Base64 makes decode throw IllegalArgumentException, which is caught below
            // together with padding and key errors.
            byte[] decrypted = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }
}
