/*
 * Byte arrays are written raw after the ARRAY tag, length and BYTE element type, and read back in
 * one bulk read into an array of the given length.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * 字节数组
 *
 */
public final class BytesCoder implements ArrayCoder {

    private BytesCoder() {
    }

    public static final BytesCoder INSTANCE = new BytesCoder();

    @Override
    public void encode(Object ele, OutputDataView out) {
        byte[] vs = (byte[]) ele;
        int vLen = vs.length;

        out.writeByte(Binary3Type.ARRAY);
        VBufUtil.encodeNumber(vLen, out);
        out.writeByte(Binary3Type.BYTE);
        // For an empty array nothing follows the header, and decode likewise skips the read,
        // keeping both sides in step.
        if (vLen > 0) {
            out.write(vs);
        }
    }

    @Override
    public Object decode(int len, int elementType, InputDataView buf) {
        byte[] vs = new byte[len];
        if (len > 0) {
            buf.read(vs);
        }
        return vs;
    }

}
