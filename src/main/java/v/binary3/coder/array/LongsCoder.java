package v.binary3.coder.array;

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

        out.writeByte(52);
        VBufUtil.encodeNumber(vLen, out);
        out.writeByte(24);
        for (int i = 0; i < vLen; i++) {
            VBufUtil.encodeNumber(vs[i], out);
        }
    }

    @Override
    public Object decode(int len, int yType, InputDataView buf) {
        long[] vs = new long[len];
        for (int i = 0; i < len; i++) {
            vs[i] = VBufUtil.decodeNumber(buf);
        }
        return vs;
    }

}
