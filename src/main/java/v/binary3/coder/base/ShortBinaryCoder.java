/*
 * Writes the SHORT tag and then a 16-bit short taken from the number's int value. Decoding reads
 * one short and ignores the tag.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class ShortBinaryCoder implements Binary3Coder {
    public static final ShortBinaryCoder INSTANCE = new ShortBinaryCoder();

    private ShortBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        ov.writeByte(Binary3Type.SHORT);
        // Byte and Integer values are accepted here as well, since any Number works.
        ov.writeShort(((Number) o).intValue());
    }

    @Override
    public Short decode(int tag, InputDataView iv) {
        return new Short(iv.readShort());
    }

}
