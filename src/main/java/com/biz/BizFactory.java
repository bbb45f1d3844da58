/*
 * Process-wide factory that creates one instance per class name by reflection and caches it, so
 * every call with the same name returns the same object.
 */
package com.biz;

import java.util.HashMap;

/**
 * 按类名创建业务实现类，每个类只创建一个实例
 */
public class BizFactory {
    private static BizFactory mInstance;
    private static final Object mLock = new Object();
    private final HashMap<String, Object> instances = new HashMap<>();

    public static BizFactory getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new BizFactory();
            }
            return mInstance;
        }
    }

    /**
     * Runs under the map's lock, so each name is created once even across threads. The class needs
     * an accessible no-argument constructor, and a failure caches nothing.
     */
    public Object getSingleInstance(String className) {
        synchronized (instances) {
            Object instance = instances.get(className);
            if (instance == null) {
                try {
                    instance = Class.forName(className).newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + className, e);
                }
                instances.put(className, instance);
            }
            return instance;
        }
    }
}
