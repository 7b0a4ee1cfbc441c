package v.common.util;

import java.util.IdentityHashMap;

/**
 * 以引用相等比较键的 Map.
 */
public class VIdentityHashMap<K, V> extends IdentityHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    public VIdentityHashMap(int expectedMaxSize) {
        super(expectedMaxSize);
    }
}
