package org.dalnovan.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most its capacity of entries, dropping the least recently used one first.
 */
public class EfficientLRUMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public EfficientLRUMap(int maxSize) {
        // Access order (true) makes get and put move an entry to the end, so the eldest entry is
        // the least recently used. 16 and 0.75 are the usual HashMap initial size and load factor.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each insert. With maxSize 2, putting a third key drops the key touched
        // least recently. A maxSize of zero or less drops every entry as soon as it is added. Not
        // thread-safe.
        return size() > maxSize;
    }
}
