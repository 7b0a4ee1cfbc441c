package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class BooleanFieldCoder extends FieldCoder {

    public BooleanFieldCoder(Binary3CoderMgr mgr, Field field) {
        super(mgr, field);
    }

    @Override
    public void encode(Object obj, OutputDataView out) {
        if (getBoolean(obj)) {
            out.writeByte(5);
        } else {
            out.writeByte(4);
        }
    }

    @Override
    public void decode(Object obj, InputDataView in) {
        byte type = in.readByte();
        if (type == 5) {
            setBoolean(obj, true);
        } else if (type == 4) {
            setBoolean(obj, false);
        } else {
            set(obj, mgr.decode(type, in));
        }
    }

}
