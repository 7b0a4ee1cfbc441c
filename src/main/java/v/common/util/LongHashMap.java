/*
 * ConcurrentHashMap keyed by boxed Long, adding only a constructor that narrows a double load
 * factor to float.
 */
package v.common.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 以 long 为键的 HashMap，可并发读写.
 */
public class LongHashMap<V> extends ConcurrentHashMap<Long, V> {
    private static final long serialVersionUID = 1L;

    public LongHashMap(int initialCapacity, double loadFactor) {
        super(initialCapacity, (float) loadFactor);
    }
}
