/*
 * Provides static logging calls at six levels that each write through two collaborators. Every
 * level call goes to a console-style Logger and to a Log2File writer. init must run first; it
 * builds both from one LogConfiguration and stores them in static fields. Until then, every
 * logging call is silently dropped because the null check fails. Each level has three overloads
 * taking a save flag: message only, tag plus message, and tag plus message plus throwable. Those
 * pass the flag unchanged to Log2File.out along with a level value. Three matching overloads
 * without the flag delegate to them with save set to false.
 */
package cn.com.garlevel.common.utils.log;

import android.util.Log;

public class YXLog {

    /**
     * Shared by every logging method; null until init runs, which makes all logging a no-op.
     */
    static Logger sLogger;

    /**
     * Receives the level, the save flag and the same message arguments as sLogger for each call.
     */
    static Log2File sLog2File;

    /**
     * 初始化
     *
     * @param configuration
     */
    public static void init(LogConfiguration configuration) {

        // Calling init again replaces both instances. The Logger is built first, so if the
        // Log2File constructor throws, sLogger is set but sLog2File stays at its previous value
        // (null on the first call) and logging is still skipped.
        sLogger = new Logger(configuration);
        sLog2File = new Log2File(configuration);
    }

    /**
     * Both instances must be non-null; otherwise neither receives the message. The console logger
     * is called before the file writer, so a failure in sLogger.v prevents the file write.
     */
    public static void v(String msg, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.v(msg);
            sLog2File.out(Log.VERBOSE, save, msg);
        }
    }

    public static void v(String tag, String msg, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.v(tag, msg);
            sLog2File.out(Log.VERBOSE, save, tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable throwable, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.v(tag, msg, throwable);
            sLog2File.out(Log.VERBOSE, save, tag, msg, throwable);
        }
    }

    /**
     * Convenience overloads like this one never ask Log2File to save: they forward save as false.
     */
    public static void v(String msg) {
        v(msg, false);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, false);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        v(tag, msg, throwable, false);
    }

    public static void d(String msg, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.d(msg);
            sLog2File.out(Log.DEBUG, save, msg);
        }
    }

    public static void d(String tag, String msg, boolean save) {

        if (check(sLog2File) && check(sLogger)) {
            sLogger.d(tag, msg);
            sLog2File.out(Log.DEBUG, save, tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable throwable, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.d(tag, msg, throwable);
            sLog2File.out(Log.DEBUG, save, tag, msg, throwable);
        }
    }

    public static void d(String msg) {
        d(msg, false);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        d(tag, msg, throwable, false);
    }

    public static void i(String msg, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.i(msg);
            sLog2File.out(Log.INFO, save, msg);
        }
    }

    public static void i(String tag, String msg, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.i(tag, msg);
            sLog2File.out(Log.INFO, save, tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable throwable, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.i(tag, msg, throwable);
            sLog2File.out(Log.INFO, save, tag, msg, throwable);
        }
    }

    public static void i(String msg) {
        i(msg, false);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, false);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        i(tag, msg, throwable, false);
    }

    public static void w(String msg, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.w(msg);
            sLog2File.out(Log.WARN, save, msg);
        }
    }

    public static void w(String tag, String msg, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.w(tag, msg);
            sLog2File.out(Log.WARN, save, tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable throwable, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.w(tag, msg, throwable);
            sLog2File.out(Log.WARN, save, tag, msg, throwable);
        }
    }

    public static void w(String msg) {
        w(msg, false);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, false);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        w(tag, msg, throwable, false);
    }

    public static void e(String msg, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.e(msg);
            sLog2File.out(Log.ERROR, save, msg);
        }
    }

    public static void e(String tag, String msg, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.e(tag, msg);
            sLog2File.out(Log.ERROR, save, tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.e(tag, msg, throwable);
            sLog2File.out(Log.ERROR, save, tag, msg, throwable);
        }
    }

    public static void e(String msg) {
        e(msg, false);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        e(tag, msg, throwable, false);
    }

    /**
     * Same pattern as the other levels, but the level handed to Log2File.out is the literal 8
     * rather than an android.util.Log constant.
     */
    public static void wtf(String msg, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.wtf(msg);
            sLog2File.out(8, save, msg);
        }
    }

    public static void wtf(String tag, String msg, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.wtf(tag, msg);
            sLog2File.out(8, save, tag, msg);
        }
    }

    public static void wtf(String tag, String msg, Throwable throwable, boolean save) {
        if (check(sLog2File) && check(sLogger)) {
            sLogger.wtf(tag, msg, throwable);
            sLog2File.out(8, save, tag, msg, throwable);
        }
    }

    public static void wtf(String msg) {
        wtf(msg, false);
    }

    public static void wtf(String tag, String msg) {
        wtf(tag, msg, false);
    }

    public static void wtf(String tag, String msg, Throwable throwable) {
        wtf(tag, msg, throwable, false);
    }

    /**
     * 检测
     * @param obj
     * @return
     */
    private static boolean check(Object obj) {
        // Only a null check; it says nothing about whether the instance was configured
        // successfully.
        return null != obj;
    }
}
