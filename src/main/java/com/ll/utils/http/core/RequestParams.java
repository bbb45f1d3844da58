/*
 * Ordered key-value parameters; getParamMap returns the live map, so callers see later puts.
 */
package com.ll.utils.http.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class RequestParams {

    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParamMap() {
        return params;
    }
}
