/*
 * Logging contract for the six Android log levels v, d, i, w, e and wtf, each taking a message
 * alone, a tag with a message, or a tag, a message and a throwable.
 */
package cn.com.garlevel.common.utils.log;

/**
 * 日志输出接口，各级别带/不带tag、带异常
 */
public interface LogInterface {

    void v(String content);

    void v(String tag, String content);

    void v(String tag, String content, Throwable tr);

    void d(String content);

    void d(String tag, String content);

    void d(String tag, String content, Throwable tr);

    void i(String content);

    void i(String tag, String content);

    void i(String tag, String content, Throwable tr);

    void w(String content);

    void w(String tag, String content);

    void w(String tag, String content, Throwable tr);

    void e(String content);

    void e(String tag, String content);

    void e(String tag, String content, Throwable tr);

    void wtf(String content);

    void wtf(String tag, String content);

    void wtf(String tag, String content, Throwable tr);
}
