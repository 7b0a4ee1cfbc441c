/*
 * Double arrays are written with writeDouble per element after the ARRAY tag, length and DOUBLE
 * element type, with no compression. Decode reads exactly len doubles.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * DOUBLE 数组
 *
 */
public final class DoublesCoder implements ArrayCoder {

    private DoublesCoder() {
    }

    public static final DoublesCoder INSTANCE = new DoublesCoder();

    @Override
    public void encode(Object ele, OutputDataView out) {
        double[] vs = (double[]) ele;
        int vLen = vs.length;

        out.writeByte(Binary3Type.ARRAY);
        VBufUtil.encodeNumber(vLen, out);
        out.writeByte(Binary3Type.DOUBLE);
        for (int i = 0; i < vLen; i++) {
            out.writeDouble(vs[i]);
        }
    }

    @Override
    public Object decode(int len, int elementType, InputDataView buf) {
        // elementType is not consulted; len alone sets how many values are read, and zero returns
        // an empty array without touching buf.
        double[] vs = new double[len];
        for (int i = 0; i < len; i++) {
            vs[i] = buf.readDouble();
        }
        return vs;
    }

}
