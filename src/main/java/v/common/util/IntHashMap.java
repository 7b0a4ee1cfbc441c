/*
 * A plain HashMap with boxed Integer keys, adding only a capacity constructor.
 */
package v.common.util;

import java.util.HashMap;

/**
 * 以 int 为键的 HashMap.
 */
public class IntHashMap<V> extends HashMap<Integer, V> {
    private static final long serialVersionUID = 1L;

    public IntHashMap(int initialCapacity) {
        super(initialCapacity);
    }
}
