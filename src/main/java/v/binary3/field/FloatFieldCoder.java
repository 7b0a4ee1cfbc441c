/*
 * Encodes a float field as the FLOAT type byte followed by the fixed-width float value. Decoding
 * takes that path or falls back to mgr for other tags.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class FloatFieldCoder extends FieldCoder {

    public FloatFieldCoder(Binary3CoderMgr mgr, Field field) {
        super(mgr, field);
    }

    @Override
    public void encode(Object obj, OutputDataView out) {
        out.writeByte(Binary3Type.FLOAT);
        out.writeFloat(getFloat(obj));
    }

    /**
     * After a FLOAT tag, exactly one float follows. Any other tag is passed with the stream to
     * mgr.decode, and the result goes through set.
     */
    @Override
    public void decode(Object obj, InputDataView in) {
        byte type = in.readByte();
        if (type == Binary3Type.FLOAT) {
            setFloat(obj, in.readFloat());
        } else {
            set(obj, mgr.decode(type, in));
        }
    }

}
