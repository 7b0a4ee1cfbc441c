/*
 * Base class for coders bound to one reflected field. It keeps the coder manager, the Field and a
 * hash of that field, computed once in the constructor, and returns the hash and Field through
 * getFieldHash and getField. Subclasses read and write the field on a target object through
 * protected helpers. Each helper calls the matching java.lang.reflect.Field accessor and rethrows
 * any failure as an unchecked RuntimeException that wraps the cause.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3FieldCoder;
import v.binary3.util.Binary3Util;

public abstract class FieldCoder implements Binary3FieldCoder {

    protected final Binary3CoderMgr mgr;
    protected final Field field;
    /**
     * The hash is cached so that getFieldHash does no work on each call; it is derived only from
     * the Field passed in.
     */
    protected final int fieldHash;

    public FieldCoder(Binary3CoderMgr mgr, Field field) {
        this.mgr = mgr;
        this.field = field;
        this.fieldHash = Binary3Util.getFieldHash(field);
    }

    @Override
    public int getFieldHash() {
        return fieldHash;
    }

    @Override
    public Field getField() {
        return field;
    }

    /**
     * Field.get boxes primitive values: an int field holding 5 returns Integer 5. For a static
     * field the obj argument is ignored.
     */
    protected Object get(Object obj) {
        try {
            return field.get(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected boolean getBoolean(Object obj) {
        try {
            return field.getBoolean(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected byte getByte(Object obj) {
        try {
            return field.getByte(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected char getChar(Object obj) {
        try {
            return field.getChar(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected short getShort(Object obj) {
        try {
            return field.getShort(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected int getInt(Object obj) {
        try {
            return field.getInt(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reflection allows widening here, so getLong on an int field holding 7 returns 7L. A
     * narrowing read, such as getInt on a long field, throws and is wrapped.
     */
    protected long getLong(Object obj) {
        try {
            return field.getLong(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected float getFloat(Object obj) {
        try {
            return field.getFloat(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected double getDouble(Object obj) {
        try {
            return field.getDouble(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * For a primitive field the value is unboxed, so passing null or the wrong wrapper type fails
     * and is rethrown wrapped.
     */
    protected void set(Object obj, Object val) {
        try {
            field.set(obj, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void setBoolean(Object obj, boolean val) {
        try {
            field.setBoolean(obj, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void setByte(Object obj, byte val) {
        try {
            field.setByte(obj, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void setChar(Object obj, char val) {
        try {
            field.setChar(obj, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void setShort(Object obj, short val) {
        try {
            field.setShort(obj, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void setInt(Object obj, int val) {
        try {
            field.setInt(obj, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * As with the getters, widening applies: setLong can store into a long, float or double field
     * but not into an int field.
     */
    protected void setLong(Object obj, long val) {
        try {
            field.setLong(obj, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void setFloat(Object obj, float val) {
        try {
            field.setFloat(obj, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void setDouble(Object obj, double val) {
        try {
            field.setDouble(obj, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
