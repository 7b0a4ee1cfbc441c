/*
 * ConcurrentHashMap subclass adding only a sizing constructor; its keys still compare by equals
 * and hashCode, not by reference.
 */
package v.common.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 以 Class 这类 equals 即引用相等的对象为键的 Map，可并发读写.
 */
public class VIdentityHashMap<K, V> extends ConcurrentHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    public VIdentityHashMap(int expectedMaxSize) {
        super(expectedMaxSize);
    }
}
