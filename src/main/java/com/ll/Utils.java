/*
 * Tells a remote http or https address apart from a local path by its prefix.
 */
package com.ll;

/**
 * 通用判断
 */
public class Utils {

    /**
     * 是否网络地址（http/https），而非本地路径
     */
    public static boolean isTopURL(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
