/*
 * Encodes arrays of reference elements with a delegate Binary3Coder for each element and a
 * Binary3Class for the component type. The header is the ARRAY tag and length, then class type
 * info written by Binary3Util. Each element is either a NULL byte or whatever the delegate writes.
 * Decoding skips the class info, builds the array through comBclz.newArray, and reads one type
 * byte per element to pick null or the delegate.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Class;
import v.binary3.Binary3Coder;
import v.binary3.Binary3Type;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * 对象数组
 *
 */
final class ObjsCoder implements ArrayCoder {

    /**
     * Package-private; outside code gets one through ArrayBinaryCoder's public constructor.
     */
    ObjsCoder(Binary3Coder coder, Binary3Class comBclz) {
        this.coder = coder;
        this.comBclz = comBclz;
    }

    protected final Binary3Coder coder;
    protected final Binary3Class comBclz;

    @Override
    public void encode(Object ele, OutputDataView out) {
        Object[] vs = (Object[]) ele;
        int vLen = vs.length;
        out.writeByte(Binary3Type.ARRAY);
        VBufUtil.encodeNumber(vLen, out);
        // 写出数组元素类型
        Binary3Util.writeClazzType(comBclz, out);
        // 空数组 只写出长度和元素类型
        if (vLen == 0) {
            // Empty arrays stop after the type info; decode with len 0 then reads no element
            // bytes.
            return;
        }
        Object val;
        for (int i = 0; i < vLen; i++) {
            val = vs[i];
            if (val == null) {
                out.writeByte(Binary3Type.NULL);
            } else {
                // The delegate must write its own leading type byte, since decode reads one per
                // element and passes it to coder.decode.
                coder.encode(val, out);
            }
        }
    }

    @Override
    public Object decode(int len, int elementType, InputDataView buf) {
        // 跳过数组元素类型
        Binary3Util.passClassInfo(comBclz, buf);
        Object[] vs = comBclz.newArray(len);
        byte type;
        for (int i = 0; i < len; i++) {
            // A NULL byte leaves the slot at its default null, and no further bytes are read for
            // that element.
            if ((type = buf.readByte()) != Binary3Type.NULL) {
                vs[i] = coder.decode(type, buf);
            }
        }
        return vs;
    }

}
