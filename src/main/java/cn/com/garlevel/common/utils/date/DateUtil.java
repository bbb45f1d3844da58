/*
 * Date helpers built on SimpleDateFormat with the default locale and a new formatter per call.
 * They convert dates to and from text, count whole hours between two dates and format chat-style
 * timestamps.
 */
package cn.com.garlevel.common.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与计算
 */
public class DateUtil {

    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * 按格式把日期转成字符串，如 "yyyy-MM-dd HH:mm"
     */
    public static String dateToString(Date date, String format) {
        if (date == null) {
            return "";
        }
        // SimpleDateFormat is not thread-safe; a new instance per call keeps concurrent callers
        // independent.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 按格式把字符串解析成日期，解析失败返回null
     */
    public static Date stringtoDate(String str, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从start到end相差的小时数（不足一小时舍去）
     */
    public static long hourDiff(Date start, Date end) {
        // Integer division truncates toward zero: 90 minutes gives 1 and minus 90 minutes gives
        // -1.
        return (end.getTime() - start.getTime()) / HOUR;
    }

    /**
     * 消息时间：今天只显示时分，昨天显示"昨天 时分"，今年显示月日，更早显示年月日
     */
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)) {
            // Compares the day of year only within the same year. A message from 31 December seen
            // on 1 January takes the other-year branch, and a future date (negative days) gets the
            // month-day pattern.
            int days = now.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "HH:mm";
            } else if (days == 1) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "M月d日 HH:mm";
            }
        } else {
            pattern = "yyyy年M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
