/*
 * Represents null as the NULL tag byte with no payload. Decode consumes nothing from the input and
 * returns null whatever tag it is given.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class NullBinaryCoder implements Binary3Coder {
    public static final NullBinaryCoder INSTANCE = new NullBinaryCoder();

    private NullBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        ov.writeByte(Binary3Type.NULL);
    }

    @Override
    public Object decode(int tag, InputDataView iv) {
        return null;
    }

}
