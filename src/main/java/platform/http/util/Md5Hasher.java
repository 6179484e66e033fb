/*
 * Computes the 16-byte MD5 digest of a string's UTF-8 bytes.
 */
package platform.http.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {

    public static byte[] digest(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this only rethrows the checked exception as
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
