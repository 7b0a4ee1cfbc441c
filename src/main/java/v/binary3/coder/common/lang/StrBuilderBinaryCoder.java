/*
 * Serializes a StringBuilder as its capacity and then its text through the shared string coder,
 * and decodes into a new builder created with that capacity.
 */
package v.binary3.coder.common.lang;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.ObjBinaryCoder;
import v.binary3.coder.base.StrBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public class StrBuilderBinaryCoder extends ObjBinaryCoder {
    
    public StrBuilderBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected void encodeContent(Object obj, OutputDataView out) {
        StringBuilder str = (StringBuilder) obj;
        VBufUtil.encodeNumber(str.capacity(), out);
        StrBinaryCoder.INSTANCE.encode(str.toString(), out);
    }

    @Override
    protected Object decodeContent(InputDataView in) {
        int capacity = VBufUtil.decodeNumberInt(in);
        byte b = in.readByte();
        // The capacity is read first, then the string coder's lead byte, which is passed to
        // decode. For example, a default builder holding "abc" writes 16 and then "abc", and
        // decodes as a builder of capacity 16.
        return new StringBuilder(capacity).append(StrBinaryCoder.INSTANCE.decode(b, in));
    }

}
