/*
 * Unchecked exception that pairs a server error code with its message.
 */
package cn.com.garlevel.common.http;

/**
 * 服务器返回的错误
 */
public class HttpError extends RuntimeException {
    public int code;

    public HttpError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
