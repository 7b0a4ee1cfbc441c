package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class NullBinaryCoder implements Binary3Coder {
    public static final NullBinaryCoder INSTANCE = new NullBinaryCoder();

    private NullBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        ov.writeByte(0);
    }

    @Override
    public Object decode(int tag, InputDataView iv) {
        return null;
    }

}
