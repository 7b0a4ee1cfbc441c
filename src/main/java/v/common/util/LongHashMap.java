package v.common.util;

import java.util.HashMap;

/**
 * 以 long 为键的 HashMap.
 */
public class LongHashMap<V> extends HashMap<Long, V> {
    private static final long serialVersionUID = 1L;

    public LongHashMap(int initialCapacity, double loadFactor) {
        super(initialCapacity, (float) loadFactor);
    }
}
