/*
 * Encodes a boolean as a single tag byte with no payload. Decoding reads nothing from the stream
 * and takes the value from the tag alone.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class BoolBinaryCoder implements Binary3Coder {
    public static final BoolBinaryCoder INSTANCE = new BoolBinaryCoder();

    private BoolBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        if ((boolean) o) ov.writeByte(Binary3Type.bool.TRUE);
        else ov.writeByte(Binary3Type.bool.FALSE);
    }

    @Override
    public Boolean decode(int tag, InputDataView iv) {
        // Any tag other than the TRUE tag decodes as false.
        return tag == Binary3Type.bool.TRUE ? Boolean.TRUE : Boolean.FALSE;
    }

}
