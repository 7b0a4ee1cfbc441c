/*
 * Serializes a StackTraceElement as four values in a fixed order: class name, method name, file
 * name, then line number. Strings go through StrBinaryCoder, and a null string becomes the NULL
 * type byte. The line number goes through IntBinaryCoder. Decoding reads the values back in the
 * same order and passes them to the StackTraceElement constructor.
 */
package v.binary3.coder.common.lang;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.binary3.coder.ObjBinaryCoder;
import v.binary3.coder.base.IntBinaryCoder;
import v.binary3.coder.base.StrBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public class StackBinaryCoder extends ObjBinaryCoder {

    public StackBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected void encodeContent(Object obj, OutputDataView out) {
        StackTraceElement o = (StackTraceElement) obj;
        encodeStr(o.getClassName(), out);
        encodeStr(o.getMethodName(), out);
        // The file name can be null, and encodeStr writes it as the NULL marker so decoding
        // returns null.
        encodeStr(o.getFileName(), out);
        encodeNum(o.getLineNumber(), out);
    }

    @Override
    protected Object decodeContent(InputDataView in) {
        String className = decodeStr(in);
        String methodName = decodeStr(in);
        String fileName = decodeStr(in);
        int lineNumber = decodeNum(in);
        return new StackTraceElement(className, methodName, fileName, lineNumber);
    }

    private void encodeStr(String str, OutputDataView out) {
        if (str == null) {
            out.writeByte(Binary3Type.NULL);
        } else {
            StrBinaryCoder.INSTANCE.encode(str, out);
        }
    }

    private void encodeNum(int val, OutputDataView out) {
        IntBinaryCoder.INSTANCE.encode(val, out);
    }

    /**
     * The leading byte has to be consumed to check for NULL. It is then handed to
     * StrBinaryCoder.decode as the already-read type, so that decode reads the rest of the string.
     */
    private String decodeStr(InputDataView in) {
        byte b = in.readByte();
        if (b == Binary3Type.NULL) {
            return null;
        }
        return StrBinaryCoder.INSTANCE.decode(b, in);
    }

    /**
     * Reads one leading byte. If it is NULL the result is -1; otherwise the number that follows is
     * decoded as an int.
     */
    private int decodeNum(InputDataView in) {
        byte b = in.readByte();
        if (b == Binary3Type.NULL) {
            return -1;
        }
        return VBufUtil.decodeNumberInt(in);
    }

}
