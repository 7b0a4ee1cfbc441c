/*
 * Encodes string arrays after the ARRAY tag, length and STR element type. Each element is a NULL
 * byte or StrBinaryCoder's encoding. Decoding reads one type byte per element and either leaves
 * null or hands that byte to StrBinaryCoder.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Type;
import v.binary3.coder.base.StrBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * 字符串数组
 *
 */
public final class StrsCoder implements ArrayCoder {

    private StrsCoder() {
    }

    public static final StrsCoder INSTANCE = new StrsCoder();

    @Override
    public void encode(Object ele, OutputDataView out) {
        String[] vs = (String[]) ele;
        int vLen = vs.length;

        out.writeByte(Binary3Type.ARRAY);
        VBufUtil.encodeNumber(vLen, out);
        out.writeByte(Binary3Type.STR);
        String val;
        for (int i = 0; i < vLen; i++) {
            val = vs[i];
            if (val == null) {
                out.writeByte(Binary3Type.NULL);
            } else {
                // For a non-null element nothing else is written, so the type byte that decode
                // reads for this slot must come from this call.
                StrBinaryCoder.INSTANCE.encode(val, out);
            }
        }
    }

    @Override
    public Object decode(int len, int elementType, InputDataView buf) {
        // Slots whose type byte is NULL keep Java's default null, which restores null entries from
        // encode.
        String[] vs = new String[len];
        byte type;
        for (int i = 0; i < len; i++) {
            if ((type = buf.readByte()) != Binary3Type.NULL) {
                vs[i] = StrBinaryCoder.INSTANCE.decode(type, buf);
            }
        }
        return vs;
    }

}
