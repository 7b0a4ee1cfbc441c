/*
 * Long elements use VBufUtil.encodeNumber, as the length does, after the ARRAY tag, length and
 * LONG element type. decodeNumber reads each one back as a long.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * LONG 数组
 *
 */
public final class LongsCoder implements ArrayCoder {

    private LongsCoder() {
    }

    public static final LongsCoder INSTANCE = new LongsCoder();

    @Override
    public void encode(Object ele, OutputDataView out) {
        long[] vs = (long[]) ele;
        int vLen = vs.length;

        out.writeByte(Binary3Type.ARRAY);
        VBufUtil.encodeNumber(vLen, out);
        out.writeByte(Binary3Type.LONG);
        for (int i = 0; i < vLen; i++) {
            VBufUtil.encodeNumber(vs[i], out);
        }
    }

    @Override
    public Object decode(int len, int elementType, InputDataView buf) {
        long[] vs = new long[len];
        for (int i = 0; i < len; i++) {
            // Pairs with encodeNumber in encode; changing either side alone desynchronises the
            // stream for all later elements.
            vs[i] = VBufUtil.decodeNumber(buf);
        }
        return vs;
    }

}
