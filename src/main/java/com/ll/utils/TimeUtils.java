/*
 * Formats the current time or a given epoch-millisecond value through DateUtil.
 */
package com.ll.utils;

import java.util.Date;

import cn.com.garlevel.common.utils.date.DateUtil;

/**
 * 时间格式
 */
public class TimeUtils {

    /**
     * 保存文件用的时间串，如 20160301120000
     */
    public static String getFileSaveTime() {
        // Fixed-width digits, so names built from it sort in time order.
        return DateUtil.dateToString(new Date(), "yyyyMMddHHmmss");
    }

    /**
     * 毫秒时间转成 "yyyy-MM-dd HH:mm"
     */
    public static String getDateFromLong(long time) {
        return DateUtil.dateToString(new Date(time), "yyyy-MM-dd HH:mm");
    }
}
