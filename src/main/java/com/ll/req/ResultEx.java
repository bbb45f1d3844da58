/*
 * Immutable wrapper that ReqManager hands to onResult; getData may return null.
 */
package com.ll.req;

/**
 * 请求成功的结果：服务器返回的 data（JSON 文本，没有时为 null）
 */
public class ResultEx {

    private final String data;

    public ResultEx(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
