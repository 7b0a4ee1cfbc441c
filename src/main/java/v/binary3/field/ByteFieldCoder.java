/*
 * Encodes a byte field as the BYTE type byte followed by the raw byte. Decoding takes that fast
 * path or falls back to mgr for any other tag.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class ByteFieldCoder extends FieldCoder {

    public ByteFieldCoder(Binary3CoderMgr mgr, Field field) {
        super(mgr, field);
    }

    @Override
    public void encode(Object obj, OutputDataView out) {
        out.writeByte(Binary3Type.BYTE);
        out.writeByte(getByte(obj));
    }

    /**
     * Only a BYTE tag reads one raw byte. Any other tag means a full value follows, which mgr
     * decodes and set stores.
     */
    @Override
    public void decode(Object obj, InputDataView in) {
        byte type = in.readByte();
        if (type == Binary3Type.BYTE) {
            setByte(obj, in.readByte());
        } else {
            set(obj, mgr.decode(type, in));
        }
    }

}
