/*
 * Hashes a string with SHA-1 over its UTF-8 bytes and returns the digest as lowercase hex.
 */
package org.cocos2dx.javascript.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Utils {
    /**
     * SHA-1 摘要，小写十六进制
     */
    public static String encryptToSHA(String info) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so -1 prints as ff and
                // each byte gives exactly two digits, 40 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must support both SHA-1 and UTF-8, so these exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
