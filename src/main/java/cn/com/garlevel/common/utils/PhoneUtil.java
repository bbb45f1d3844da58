/*
 * Matches a trimmed 11-digit number made of 1, then 3 to 9, then nine digits; null gives false.
 */
package cn.com.garlevel.common.utils;

import java.util.regex.Pattern;

/**
 * 手机号
 */
public class PhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为中国大陆手机号（11位，1开头）
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
