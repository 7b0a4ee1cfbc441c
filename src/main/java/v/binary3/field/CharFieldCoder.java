/*
 * Encodes a char field as the CHAR type byte followed by the char written as a 16-bit short. Other
 * tags are decoded through mgr.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class CharFieldCoder extends FieldCoder {

    public CharFieldCoder(Binary3CoderMgr mgr, Field field) {
        super(mgr, field);
    }

    @Override
    public void encode(Object obj, OutputDataView out) {
        out.writeByte(Binary3Type.CHAR);
        out.writeShort(getChar(obj));
    }

    @Override
    public void decode(Object obj, InputDataView in) {
        byte type = in.readByte();
        if (type == Binary3Type.CHAR) {
            setChar(obj, (char) (0xFFFF & in.readShort()));
        } else {
            set(obj, mgr.decode(type, in));
        }
    }

}
