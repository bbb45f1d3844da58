/*
 * Generic response envelope that FlatMap unwraps; the type of data is set per request.
 */
package cn.com.garlevel.common.http;

/**
 * 服务器返回的统一格式：code为0表示成功
 */
public class BaseResultBean<T> {
    public int code;
    public String msg;
    public T data;
}
