/*
 * Encodes a long field as the LONG type byte followed by the value in VBufUtil's number encoding.
 * Decoding reads it with decodeNumber, or uses mgr for any other tag.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public class LongFieldCoder extends FieldCoder {

    public LongFieldCoder(Binary3CoderMgr mgr, Field field) {
        super(mgr, field);
    }

    @Override
    public void encode(Object obj, OutputDataView out) {
        out.writeByte(Binary3Type.LONG);
        VBufUtil.encodeNumber(getLong(obj), out);
    }

    @Override
    public void decode(Object obj, InputDataView in) {
        byte type = in.readByte();
        // Only the LONG tag reads the number directly. Other tags mean a full value that mgr
        // decodes.
        if (type == Binary3Type.LONG) {
            setLong(obj, VBufUtil.decodeNumber(in));
        } else {
            set(obj, mgr.decode(type, in));
        }
    }

}
