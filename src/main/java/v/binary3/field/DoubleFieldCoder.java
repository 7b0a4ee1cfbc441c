/*
 * Encodes a double field as the DOUBLE type byte followed by the fixed-width double value.
 * Decoding takes that path or falls back to mgr for other tags.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class DoubleFieldCoder extends FieldCoder {

    public DoubleFieldCoder(Binary3CoderMgr mgr, Field field) {
        super(mgr, field);
    }

    @Override
    public void encode(Object obj, OutputDataView out) {
        out.writeByte(Binary3Type.DOUBLE);
        out.writeDouble(getDouble(obj));
    }

    /**
     * The tag must be read first, because a DOUBLE tag means 8 raw bytes follow. Any other tag
     * starts a value that mgr decodes and set stores.
     */
    @Override
    public void decode(Object obj, InputDataView in) {
        byte type = in.readByte();
        if (type == Binary3Type.DOUBLE) {
            setDouble(obj, in.readDouble());
        } else {
            set(obj, mgr.decode(type, in));
        }
    }
    
}
