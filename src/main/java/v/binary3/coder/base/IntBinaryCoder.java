/*
 * Writes the INT tag and then the int value through VBufUtil.encodeNumber. Decoding reads it back
 * with VBufUtil.decodeNumberInt, so both sides must use this pair to stay in step.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class IntBinaryCoder implements Binary3Coder {

    public static final IntBinaryCoder INSTANCE = new IntBinaryCoder();

    private IntBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        ov.writeByte(Binary3Type.INT);
        // A Long passed here keeps only its low 32 bits through intValue.
        VBufUtil.encodeNumber(((Number) o).intValue(), ov);
    }

    @Override
    public Integer decode(int tag, InputDataView iv) {
        return new Integer(VBufUtil.decodeNumberInt(iv));
    }

}
