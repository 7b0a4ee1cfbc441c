/*
 * Writes the DOUBLE tag followed by the value as a double. Any Number is accepted and widened with
 * doubleValue, and decoding reads one double back without looking at the tag.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class DoubleBinaryCoder implements Binary3Coder {
    public static final DoubleBinaryCoder INSTANCE = new DoubleBinaryCoder();

    private DoubleBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        ov.writeByte(Binary3Type.DOUBLE);
        ov.writeDouble(((Number) o).doubleValue());
    }

    @Override
    public Double decode(int tag, InputDataView iv) {
        return iv.readDouble();
    }

}
