/*
 * An unchanged LinkedHashMap, so iteration follows insertion order.
 */
package v.common.util;

import java.util.LinkedHashMap;

/**
 * 按插入顺序排列的 Map.
 */
public class LinkedQueueMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;
}
