package cn.zalretro.materialutil.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the latest MAX_SIZE entries; the least recently used one goes first.
 */
public class MaterialCache<K, V> {
    private static final int MAX_SIZE = 50;

    private final Map<K, V> map = new LinkedHashMap<K, V>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            return size() > MAX_SIZE;
        }
    };

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }

    public synchronized V get(K key) {
        return map.get(key);
    }
}
