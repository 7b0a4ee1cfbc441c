/*
 * Short arrays are written with writeShort per element after the ARRAY tag, length and SHORT
 * element type. Decode reads exactly len shorts, fixed two bytes each.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * SHORT 数组
 *
 */
public final class ShortsCoder implements ArrayCoder {

    private ShortsCoder() {
    }

    public static final ShortsCoder INSTANCE = new ShortsCoder();

    @Override
    public void encode(Object ele, OutputDataView out) {
        short[] vs = (short[]) ele;
        int vLen = vs.length;

        out.writeByte(Binary3Type.ARRAY);
        VBufUtil.encodeNumber(vLen, out);
        out.writeByte(Binary3Type.SHORT);
        for (int i = 0; i < vLen; i++) {
            out.writeShort(vs[i]);
        }
    }

    @Override
    public Object decode(int len, int elementType, InputDataView buf) {
        short[] vs = new short[len];
        for (int i = 0; i < len; i++) {
            // elementType goes unused; len alone sets the read count, and zero returns an empty
            // array.
            vs[i] = buf.readShort();
        }
        return vs;
    }

}
