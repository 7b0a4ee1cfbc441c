/*
 * Char arrays are written as one 16-bit short per element after the ARRAY tag, length and CHAR
 * element type; decode reads exactly len shorts.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * 字符数组
 *
 */
public final class CharsCoder implements ArrayCoder {

    private CharsCoder() {
    }

    public static final CharsCoder INSTANCE = new CharsCoder();

    @Override
    public void encode(Object ele, OutputDataView out) {
        char[] vs = (char[]) ele;
        int vLen = vs.length;

        out.writeByte(Binary3Type.ARRAY);
        VBufUtil.encodeNumber(vLen, out);
        out.writeByte(Binary3Type.CHAR);
        for (int i = 0; i < vLen; i++) {
            // Each char is passed as its numeric code and written with writeShort, a fixed two
            // bytes per element.
            out.writeShort(vs[i]);
        }
    }

    @Override
    public Object decode(int len, int elementType, InputDataView buf) {
        char[] vs = new char[len];
        for (int i = 0; i < len; i++) {
            vs[i] = (char) (0xFFFF & buf.readShort());
        }
        return vs;
    }

}
