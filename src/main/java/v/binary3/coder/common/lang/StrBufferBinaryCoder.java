/*
 * Serializes a StringBuffer as its capacity followed by its text in the shared string coder's
 * format, and decodes into a new buffer of that same capacity holding the same text.
 */
package v.binary3.coder.common.lang;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.ObjBinaryCoder;
import v.binary3.coder.base.StrBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public class StrBufferBinaryCoder extends ObjBinaryCoder {

    public StrBufferBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected void encodeContent(Object obj, OutputDataView out) {
        StringBuffer str = (StringBuffer) obj;
        VBufUtil.encodeNumber(str.capacity(), out);
        StrBinaryCoder.INSTANCE.encode(str.toString(), out);
    }

    @Override
    protected Object decodeContent(InputDataView in) {
        int capacity = VBufUtil.decodeNumberInt(in);
        // The string encoder's first byte is read here because StrBinaryCoder.decode takes it as a
        // separate argument, so this read must come right before the decode call.
        byte b = in.readByte();
        return new StringBuffer(capacity).append(StrBinaryCoder.INSTANCE.decode(b, in));
    }

}
