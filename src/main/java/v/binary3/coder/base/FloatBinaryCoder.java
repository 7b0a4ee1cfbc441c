/*
 * Writes the FLOAT tag followed by the value as a float. Any Number is accepted and converted with
 * floatValue, so a double argument can lose precision, and decoding reads one float back.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class FloatBinaryCoder implements Binary3Coder {
    public static final FloatBinaryCoder INSTANCE = new FloatBinaryCoder();

    private FloatBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        ov.writeByte(Binary3Type.FLOAT);
        ov.writeFloat(((Number) o).floatValue());
    }

    @Override
    public Float decode(int tag, InputDataView iv) {
        return iv.readFloat();
    }

}
