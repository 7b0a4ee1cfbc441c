/*
 * Writes the LONG tag and then the long value through VBufUtil.encodeNumber, and decodes it with
 * VBufUtil.decodeNumber. The tag argument is ignored because this coder fixes the value's type.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class LongBinaryCoder implements Binary3Coder {
    public static final LongBinaryCoder INSTANCE = new LongBinaryCoder();

    private LongBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        ov.writeByte(Binary3Type.LONG);
        VBufUtil.encodeNumber(((Number) o).longValue(), ov);
    }

    @Override
    public Long decode(int tag, InputDataView iv) {
        return new Long(VBufUtil.decodeNumber(iv));
    }

}
