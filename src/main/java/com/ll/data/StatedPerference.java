/*
 * Process-wide singleton that forwards each call to the common library's StatedPerference bound to
 * the application context. remove stores null under the key rather than calling a separate delete.
 */
package com.ll.data;

/**
 * 键值存储（老接口）：存取交给 cn.com.garlevel.common.sharedperference.StatedPerference
 */
public class StatedPerference {

    private static final StatedPerference INSTANCE = new StatedPerference();

    public static StatedPerference getInstance() {
        return INSTANCE;
    }

    private cn.com.garlevel.common.sharedperference.StatedPerference store() {
        // Looked up on every call, so UtilApplication.ctx must already be set by onCreate.
        return cn.com.garlevel.common.sharedperference.StatedPerference.getInstance(UtilApplication.ctx);
    }

    public void put(String key, Object value) {
        store().put(key, value);
    }

    public <T> T get(String key, Class<T> clazz) {
        return store().get(key, clazz);
    }

    /**
     * 没有存过时返回 defValue
     */
    public <T> T get(String key, Class<T> clazz, T defValue) {
        T value = store().get(key, clazz);
        // A stored null and a missing key both yield defValue.
        return value == null ? defValue : value;
    }

    public void remove(String key) {
        store().put(key, null);
    }
}
