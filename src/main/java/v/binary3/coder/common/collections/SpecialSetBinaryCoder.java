/*
 * Decodes a collection written as a size and tagged elements into a LinkedHashSet, which keeps the
 * order in which the elements were read.
 */
package v.binary3.coder.common.collections;

import java.util.Collection;
import java.util.LinkedHashSet;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.binary3.coder.CollectionBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.VBufUtil;

public class SpecialSetBinaryCoder extends CollectionBinaryCoder {
    public SpecialSetBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected Object decodeContent(InputDataView iv) {
        byte tag;
        int size = VBufUtil.decodeNumberInt(iv);
        Collection<Object> list = new LinkedHashSet<>();
        // Equal elements collapse into one, so the set can end up smaller than size. A NULL tag
        // adds null, which is kept at most once.
        for (int i = 0; i < size; i++) {
            tag = iv.readByte();
            if (tag == Binary3Type.NULL) {
                list.add(null);
            } else {
                list.add(this.mgr.decode(tag, iv));
            }
        }
        return list;
    }

}
