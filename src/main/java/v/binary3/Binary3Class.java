/*
 * Wraps a Java class with the metadata Binary3 needs: a type code that combines a category with a
 * flag, the class name as bytes plus its hash, and a cached no-argument constructor. Helper
 * methods classify the class and create instances or arrays. Equality and hashing depend only on
 * the wrapped class.
 */
package v.binary3;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Map;

import v.binary3.util.Binary3Util;
import v.common.helper.StrUtil;

/**
 * Binary3 定义类
 */

public final class Binary3Class {

    public final int nativeId;
    public final Class<?> clz;
    public final int type;
    public final int nameLength;
    public final byte[] name;
    public final long clazzHash;

    private final Constructor<?> constructor;

    Binary3Class(Class<?> clz) {
        // A nativeId of 0 takes the flag-2 branch in the main constructor.
        this(0, clz);
    }

    Binary3Class(int nativeId, Class<?> clz) {
        this.nativeId = nativeId;
        this.clz = clz;
        // 类型值 | 标记位 (nativeId > 0 为 1, 否则为 2)
        this.type = getType(clz) | (nativeId > 0 ? 1 : 2);

        char[] rawValue = StrUtil.getStrRawValue(clz.getName());
        this.nameLength = rawValue.length;
        name = new byte[nameLength];
        for (int i = 0; i < nameLength; i++) {
            // Each char is narrowed to its low 8 bits.
            name[i] = (byte) rawValue[i];
        }
        clazzHash = Binary3Util.getNameHash(name);

        Constructor<?> cons = null;
        try {
            // If no no-argument constructor exists, constructor stays null, and newInstance then
            // wraps the resulting NullPointerException in a RuntimeException.
            cons = clz.getDeclaredConstructor();
            cons.setAccessible(true);
        } catch (Exception e) {
            cons = null;
        }
        this.constructor = cons;
    }

    public Object newInstance() {
        try {
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isMap() {
        return Map.class.isAssignableFrom(clz);
    }

    public boolean isCollection() {
        return Collection.class.isAssignableFrom(clz);
    }

    public boolean isError() {
        return Throwable.class.isAssignableFrom(clz);
    }

    public Object[] newArray(int size) {
        // A primitive clz yields a primitive array, so this cast throws ClassCastException.
        return (Object[]) Array.newInstance(clz, size);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        return this.clz == ((Binary3Class) o).clz;
    }

    @Override
    public int hashCode() {
        return clz.hashCode();
    }

    private static final int getType(Class<?> clz) {
        // Collection is tested before Map, so a class implementing both is classed as COLLECTION.
        if (Collection.class.isAssignableFrom(clz)) {
            return Binary3Type.COLLECTION;
        }
        if (Map.class.isAssignableFrom(clz)) {
            return Binary3Type.MAP;
        }
        return Binary3Type.OBJ;
    }

}
