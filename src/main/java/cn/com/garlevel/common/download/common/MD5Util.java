/*
 * Hashes text with MD5 over its UTF-8 bytes and returns hex. md32 gives all 32 lowercase digits
 * and md16 gives the middle 16. A null text throws NullPointerException at getBytes.
 */
package cn.com.garlevel.common.download.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5：下载文件名、数据库里地址的key
 */
public class MD5Util {

    /**
     * 32位小写的md5
     */
    public static String md32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0-255 so each byte prints as exactly two
                // digits; for example, byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this branch is not
            // expected; it rethrows the error unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 16位的md5（32位的中间16位）
     */
    public static String md16(String text) {
        // Characters 8 to 23 of the 32-digit hex, which are digest bytes 4 to 11.
        return md32(text).substring(8, 24);
    }
}
