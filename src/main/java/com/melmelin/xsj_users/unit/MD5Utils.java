package com.melmelin.xsj_users.unit;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of text, as lower-case hex.
 */
public class MD5Utils {

    /**
     * The 32-character MD5 of the UTF-8 bytes of text.
     */
    public static String format32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The 16-character MD5: the middle of the 32-character one. The same text always gives the
     * same name, so FileUtil uses it to name downloaded files.
     */
    public static String format16(String text) {
        return format32(text).substring(8, 24);
    }
}
