/*
 * Sends log messages to Android logcat at six levels. Each public method fixes its level, VERBOSE
 * through ERROR or 8 for wtf, and forwards to one of three println helpers. These drop messages
 * below the configured outLevel, turn a null or empty message into an empty string, and write
 * through Log.println. Single-argument calls use the configured tag, while the others use the
 * caller's tag as given.
 */
package cn.com.garlevel.common.utils.log;

import android.text.TextUtils;
import android.util.Log;

public class Logger implements LogInterface {

    private LogConfiguration configuration;

    public Logger(LogConfiguration builder) {
        this.configuration = builder;
    }

    @Override
    public void v(String content) {
        println(Log.VERBOSE, content);
    }

    @Override
    public void v(String tag, String content) {
        println(Log.VERBOSE, tag, content);
    }

    @Override
    public void v(String tag, String content, Throwable tr) {
        println(Log.VERBOSE, tag, content, tr);
    }

    @Override
    public void d(String content) {
        println(Log.DEBUG, content);
    }

    @Override
    public void d(String tag, String content) {
        println(Log.DEBUG, tag, content);
    }

    @Override
    public void d(String tag, String content, Throwable tr) {
        println(Log.DEBUG, tag, content, tr);
    }

    @Override
    public void i(String content) {
        println(Log.INFO, content);
    }

    @Override
    public void i(String tag, String content) {
        println(Log.INFO, tag, content);
    }

    @Override
    public void i(String tag, String content, Throwable tr) {
        println(Log.INFO, tag, content, tr);
    }

    @Override
    public void w(String content) {
        println(Log.WARN, content);
    }

    @Override
    public void w(String tag, String content) {
        println(Log.WARN, tag, content);
    }

    @Override
    public void w(String tag, String content, Throwable tr) {
        println(Log.WARN, tag, content, tr);
    }

    @Override
    public void e(String content) {
        println(Log.ERROR, content);
    }

    @Override
    public void e(String tag, String content) {
        println(Log.ERROR, tag, content);
    }

    @Override
    public void e(String tag, String content, Throwable tr) {
        println(Log.ERROR, tag, content, tr);
    }

    @Override
    public void wtf(String content) {
        // 8 sits above Log.ERROR (6), so wtf messages pass any threshold that lets errors through.
        println(8, content);
    }

    @Override
    public void wtf(String tag, String content) {
        println(8, tag, content);
    }

    @Override
    public void wtf(String tag, String content, Throwable tr) {
        println(8, tag, content, tr);
    }


    private void println(int level, String content) {
        // With the default INFO (4), a DEBUG (3) call returns here, while WARN (5) goes on to be
        // printed.
        if (level < configuration.outLevel) {
            return;
        }
        // The replacement keeps Log.println from being handed a null message.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        android.util.Log.println(level, configuration.tag, content);
    }

    private void println(int level, String tag, String content) {
        if (level < configuration.outLevel) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // The caller's tag is used as is, with no fallback to the configured tag.
        android.util.Log.println(level, tag, content);
    }

    private void println(int level, String tag, String content, Throwable tr) {
        if (level < configuration.outLevel) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // getStackTraceString returns an empty string for a null throwable, so in that case only a
        // trailing newline is added.
        content += "\n" + android.util.Log.getStackTraceString(tr);
        android.util.Log.println(level, tag, content);
    }


}
