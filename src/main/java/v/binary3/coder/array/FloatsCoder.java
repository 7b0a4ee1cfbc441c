/*
 * Float arrays are written with writeFloat per element after the ARRAY tag, length and FLOAT
 * element type. Decode reads exactly len floats back.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * FLOAT 数组
 *
 */
public final class FloatsCoder implements ArrayCoder {

    private FloatsCoder() {
    }

    public static final FloatsCoder INSTANCE = new FloatsCoder();

    @Override
    public void encode(Object ele, OutputDataView out) {
        float[] vs = (float[]) ele;
        int vLen = vs.length;

        out.writeByte(Binary3Type.ARRAY);
        VBufUtil.encodeNumber(vLen, out);
        out.writeByte(Binary3Type.FLOAT);
        for (int i = 0; i < vLen; i++) {
            out.writeFloat(vs[i]);
        }
    }

    @Override
    public Object decode(int len, int elementType, InputDataView buf) {
        // elementType goes unused; len decides how many floats are read, and zero yields an empty
        // array without reading.
        float[] vs = new float[len];
        for (int i = 0; i < len; i++) {
            vs[i] = buf.readFloat();
        }
        return vs;
    }

}
