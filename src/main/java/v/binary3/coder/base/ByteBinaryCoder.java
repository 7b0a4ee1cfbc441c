/*
 * Writes the BYTE tag followed by one byte holding the number's int value. Decoding ignores the
 * tag it is given and reads that one byte back.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class ByteBinaryCoder implements Binary3Coder {
    public static final ByteBinaryCoder INSTANCE = new ByteBinaryCoder();

    private ByteBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        ov.writeByte(Binary3Type.BYTE);
        // Any Number is accepted here, not only Byte.
        ov.writeByte(((Number) o).intValue());
    }

    @Override
    public Byte decode(int tag, InputDataView iv) {
        return iv.readByte();
    }

}
