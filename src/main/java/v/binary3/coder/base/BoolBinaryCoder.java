package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class BoolBinaryCoder implements Binary3Coder {
    public static final BoolBinaryCoder INSTANCE = new BoolBinaryCoder();

    private BoolBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        if ((boolean) o) ov.writeByte(5);
        else ov.writeByte(4);
    }

    @Override
    public Boolean decode(int tag, InputDataView iv) {
        return tag == 5 ? Boolean.TRUE : Boolean.FALSE;
    }

}
