/*
 * Encodes a reference-typed field by delegating its value to a Binary3Coder. A null field is
 * written as the NULL type byte and restored as null.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3Coder;
import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class ObjFieldCoder extends FieldCoder {

    /**
     * The coder that writes and reads non-null values of this field.
     */
    protected final Binary3Coder coder;

    /**
     * With no coder given, mgr itself serves as the coder.
     */
    public ObjFieldCoder(Binary3CoderMgr mgr, Field field) {
        this(mgr, field, mgr);
    }

    public ObjFieldCoder(Binary3CoderMgr mgr, Field field, Binary3Coder coder) {
        super(mgr, field);
        this.coder = coder;
    }

    @Override
    public void encode(Object obj, OutputDataView out) {
        Object val = get(obj);
        if (val == null) {
            out.writeByte(Binary3Type.NULL);
        } else {
            // The leading type byte read by decode is passed to coder.decode, so the output of
            // coder.encode has to begin with that type byte.
            coder.encode(val, out);
        }
    }

    @Override
    public void decode(Object obj, InputDataView in) {
        // The tag is consumed here, which is why coder.decode receives it as an argument instead
        // of reading it.
        byte type = in.readByte();
        if (type == Binary3Type.NULL) {
            set(obj, null);
        } else {
            set(obj, coder.decode(type, in));
        }
    }

}
