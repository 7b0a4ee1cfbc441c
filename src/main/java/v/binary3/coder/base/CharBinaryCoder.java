/*
 * Writes the CHAR tag and then the character as a 16-bit short; decoding reads that short and
 * turns it back into a char.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class CharBinaryCoder implements Binary3Coder {
    public static final CharBinaryCoder INSTANCE = new CharBinaryCoder();

    private CharBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        ov.writeByte(Binary3Type.CHAR);
        ov.writeShort(((Character) o).charValue());
    }

    @Override
    public Character decode(int tag, InputDataView iv) {
        // The mask keeps the low 16 bits, so a short read as -1 becomes 0xFFFF, the char U+FFFF.
        return new Character((char) (iv.readShort() & 0XFFFF));
    }

}
