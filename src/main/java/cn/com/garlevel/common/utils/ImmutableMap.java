/*
 * Builds read-only maps: either a single-entry map, or three entries kept in insertion order.
 * Writes to either map throw UnsupportedOperationException.
 */
package cn.com.garlevel.common.utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 创建只读的Map
 */
public final class ImmutableMap {

    public static <K, V> Map<K, V> of(K key, V value) {
        return Collections.singletonMap(key, value);
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) {
        Map<K, V> map = new LinkedHashMap<>();
        // A repeated key keeps one entry with the later value; for example, of(a,1,a,2,b,3) gives
        // {a=2, b=3}.
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        return Collections.unmodifiableMap(map);
    }

}
