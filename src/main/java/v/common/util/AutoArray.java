/*
 * A Vector whose set grows the size to fit the index, filling gaps with null. For example, set(5,
 * x) on an empty array gives size 6. rawget returns null past the end instead of throwing.
 */
package v.common.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 按下标存取、写入时自动增长的数组.
 */
public class AutoArray<T> extends Vector<T> {
    private static final long serialVersionUID = 1L;

    public AutoArray(int initialSize, int step) {
        super(initialSize, step);
    }

    @Override
    public synchronized T set(int index, T value) {
        if (index >= size()) {
            setSize(index + 1);
        }
        return super.set(index, value);
    }

    /** 未设置或越界时返回 null */
    public synchronized T rawget(int index) {
        return index < size() ? get(index) : null;
    }

    public Enumeration<T> enumeration() {
        return elements();
    }
}
