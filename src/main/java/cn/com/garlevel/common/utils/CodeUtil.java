/*
 * Returns the SHA-256 digest of a string's UTF-8 bytes as 64 lowercase hex digits; a null string
 * throws NullPointerException.
 */
package cn.com.garlevel.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码/摘要
 */
public class CodeUtil {

    /**
     * SHA-256摘要，小写十六进制
     */
    public static String sha256Encode(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes from sign-extending, so each byte prints
                // as exactly two digits; for example, -16 prints as f0.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both checked exceptions are rethrown unchecked; SHA-256 and UTF-8 are required on
            // every Java platform.
            throw new IllegalStateException(e);
        }
    }
}
