/*
 * Formats the device's default time zone offset at the current instant as a short GMT label, and
 * compares a given label against it. The label is built by splitting Joda-Time's "+HHmm" offset
 * text into sign, hours and minutes, then dropping one leading zero from the hours.
 */
package cn.com.garlevel.common.utils.timezone;

import cn.com.garlevel.common.utils.log.YXLog;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class TimeZoneUtil {

    private static final String TAG = "TimeZoneUtil";
    /**
     * 获取当前系统时区
     *
     * @return GMT+08:00
     */
    public static String getCurrentTimeZone() {
        DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getDefault());
        DateTime dateTime = new DateTime(dateTimeZone);
        // Joda's Z pattern yields the offset without a colon, for example "GMT+0800", which
        // becomes "+0800" after removing the prefix.
        String timeZone = dateTime.toString("'GMT'Z").replaceFirst("GMT", "");
        String noStartTimeZone = timeZone.substring(0, 1);//返回符号+ -
        String noStartAndLastTimeZone = timeZone.substring(1, timeZone.length());
        String timeZoneLast = noStartAndLastTimeZone.substring(noStartAndLastTimeZone.length() - 2, noStartAndLastTimeZone.length());
        String timeZoneStart = noStartAndLastTimeZone.substring(0, noStartAndLastTimeZone.length() - 2);
        // Tracing "+0800": the sign is "+", hours "08" and minutes "00". The leading zero is
        // dropped to give "8", so the result is "GMT+8:00". For "+1000" the hours stay "10",
        // giving "GMT+10:00". For "+0530" the result is "GMT+5:30".
        if (timeZoneStart.startsWith("0")) {
            timeZoneStart = timeZoneStart.substring(1, 2);
        } else {
            timeZoneStart = timeZoneStart.replaceAll(":", "");
        }
        String ts = "GMT" + noStartTimeZone + timeZoneStart + ":" + timeZoneLast;
        return ts;
    }

    /**
     * 与当前系统时区相等则返回true
     *
     * @param timeZone
     * @return 是否与当前时区相同
     */
    public static boolean isEqualNow(String timeZone){
        YXLog.i(TAG,"isEqualNow() timeZone:" + timeZone);
        String currentTimeZone = getCurrentTimeZone();
        YXLog.i(TAG,"isEqualNow() getCurrentTimeZone:" + currentTimeZone);
        // Exact string match, so the argument must use the same unpadded form, e.g. "GMT+8:00". A
        // null argument yields false.
        if (currentTimeZone.equals(timeZone)) {
            return true;
        }
        return false;
    }
}
