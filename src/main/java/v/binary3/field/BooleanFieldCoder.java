/*
 * Encodes a boolean field as a single type byte, TRUE or FALSE, with no payload.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class BooleanFieldCoder extends FieldCoder {

    public BooleanFieldCoder(Binary3CoderMgr mgr, Field field) {
        super(mgr, field);
    }

    @Override
    public void encode(Object obj, OutputDataView out) {
        if (getBoolean(obj)) {
            out.writeByte(Binary3Type.bool.TRUE);
        } else {
            out.writeByte(Binary3Type.bool.FALSE);
        }
    }

    /**
     * Any tag other than TRUE or FALSE is decoded as a whole value by mgr, and the result is
     * stored with set. That lets the stream hold a differently typed value for this field.
     */
    @Override
    public void decode(Object obj, InputDataView in) {
        byte type = in.readByte();
        if (type == Binary3Type.bool.TRUE) {
            setBoolean(obj, true);
        } else if (type == Binary3Type.bool.FALSE) {
            setBoolean(obj, false);
        } else {
            set(obj, mgr.decode(type, in));
        }
    }

}
