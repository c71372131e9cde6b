/*
 * Hashes text to a 32-character lowercase hex MD5 string.
 */
package com.branebex.chatpet.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of the text (null counts as "").
     */
    public static String toMD5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            // Fixing UTF-8 makes the hash independent of the device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from printing as long hex, and %02x pads
                // to two digits, so 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wrapping is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
