package cn.com.garlevel.common.utils;

import java.util.Collections;
import java.util.Map;

/**
 * 创建只读的Map
 */
public final class ImmutableMap {

    public static <K, V> Map<K, V> of(K key, V value) {
        return Collections.singletonMap(key, value);
    }

}
