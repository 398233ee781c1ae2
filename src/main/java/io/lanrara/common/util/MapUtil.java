/*
 * Builds maps from pairs: entry wraps a key and value in a changeable SimpleEntry, and asMap
 * copies entries into a new HashMap.
 */
package io.lanrara.common.util;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

public final class MapUtil {

    private MapUtil() {
    }

    public static <K, V> Map.Entry<K, V> entry(K key, V value) {
        return new AbstractMap.SimpleEntry<>(key, value);
    }

    /** A new changeable map of the entries. */
    @SafeVarargs
    public static <K, V> Map<K, V> asMap(Map.Entry<K, V>... entries) {
        Map<K, V> map = new HashMap<>();
        // A repeated key keeps the value of its last entry, since each put overwrites.
        for (Map.Entry<K, V> entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
