/*
 * Serializes a Class by its name and rebuilds it on decode by looking the name up through
 * ReflectUtil.
 */
package v.binary3.coder.common.lang;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.ObjBinaryCoder;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.helper.ReflectUtil;

public class ClassBinaryCoder extends ObjBinaryCoder {

    public ClassBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected void encodeContent(Object obj, OutputDataView out) {
        // The name is written as one length byte followed by one byte per char. Each char is cast
        // to a byte, which keeps only its low 8 bits.
        String str = ((Class<?>) obj).getName();
        int len = str.length();
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) str.charAt(i);
        }
        out.writeByte(len);
        out.write(b);
    }

    @Override
    protected Object decodeContent(InputDataView in) {
        // The length byte is masked with 0xFF so it reads as 0–255 rather than a negative value.
        // That count is then passed to Binary3Util.readName.
        return ReflectUtil.getClassByName(Binary3Util.readName(in.readByte() & 0xFF, in));
    }

}
