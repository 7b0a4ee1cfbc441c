/*
 * Int elements go through VBufUtil.encodeNumber, the same number encoding used for the length,
 * instead of a fixed-width write. They are read back with decodeNumberInt after the ARRAY tag,
 * length and INT element type.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * INT 数组
 *
 */
public final class IntsCoder implements ArrayCoder {

    private IntsCoder() {
    }

    public static final IntsCoder INSTANCE = new IntsCoder();

    @Override
    public void encode(Object ele, OutputDataView out) {
        int[] vs = (int[]) ele;
        int vLen = vs.length;

        out.writeByte(Binary3Type.ARRAY);
        VBufUtil.encodeNumber(vLen, out);
        out.writeByte(Binary3Type.INT);
        for (int i = 0; i < vLen; i++) {
            VBufUtil.encodeNumber(vs[i], out);
        }
    }

    @Override
    public Object decode(int len, int elementType, InputDataView buf) {
        int[] vs = new int[len];
        for (int i = 0; i < len; i++) {
            // Must pair with encodeNumber in encode; switching one side to fixed-width writes
            // would shift every following read.
            vs[i] = VBufUtil.decodeNumberInt(buf);
        }
        return vs;
    }

}
