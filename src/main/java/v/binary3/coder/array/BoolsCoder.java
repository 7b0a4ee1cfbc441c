/*
 * Encodes boolean arrays as bits, eight values per byte, after the ARRAY tag, length and BOOL
 * element type. Decoding reads back the rounded-up byte count and drops the padding bits of the
 * last byte.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * 布尔数组
 *
 */
public final class BoolsCoder implements ArrayCoder {

    private BoolsCoder() {
    }

    public static final BoolsCoder INSTANCE = new BoolsCoder();

    @Override
    public void encode(Object ele, OutputDataView out) {
        boolean[] vs = (boolean[]) ele;
        int len = vs.length;

        out.writeByte(Binary3Type.ARRAY);
        VBufUtil.encodeNumber(len, out);
        out.writeByte(Binary3Type.BOOL);
        // An empty array ends after the header; decode also returns early for zero, so no data
        // bytes are expected.
        if (len == 0) {
            return;
        }
        // 每 8 个布尔值打包为一字节，高位在前
        int bLen = getByteLength(len);
        int cur = 0;
        byte b;
        int i;
        int j;
        for (i = 0; i < bLen; i++) {
            b = 0;
            for (j = 0; j < 8; j++) { // 超出 LEN 的位补 0
                // Shifting before the OR leaves the first value in bit 7 after eight rounds, e.g.
                // {true,false,true} gives 101 shifted five more times, 0xA0.
                b <<= 1;
                if (cur < len) {
                    if (vs[cur]) {
                        b |= 1;
                    }
                }
                ++cur;
            }
            out.writeByte(b);
        }
    }

    @Override
    public Object decode(int len, int elementType, InputDataView buf) {
        boolean[] vs = new boolean[len];
        if (len == 0) {
            return vs;
        }
        // 一次读一字节
        int bLen = getByteLength(len);
        int cur = 0;
        int i;
        byte b;
        for (i = 0; i < bLen; i++) {
            b = buf.readByte();
            for (int j = 0; j < 8; j++) {
                if (cur < len) {
                    // The byte is sign-extended to int, but masking with 0x80 still yields 128 or
                    // 0, so negative bytes test correctly; the left shift then brings up the next
                    // value.
                    vs[cur] = (b & 0b10000000) > 0;
                }
                b <<= 1;
                ++cur;
            }
        }
        return vs;
    }

    /**
     * Rounds len/8 up: 10 gives t=1, 8<10 so 2; 16 gives exactly 2.
     */
    private static final int getByteLength(int vLen) {
        int t = vLen >>> 3;
        if ((t << 3) < vLen) {
            ++t;
        }
        return t;
    }

}
