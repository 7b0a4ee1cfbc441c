/*
 * Decodes the fixed-size list class returned by Arrays.asList, which it finds by name through
 * reflection. The content is a size followed by one tag and payload per element, and null elements
 * stay in place.
 */
package v.binary3.coder.common.collections;

import java.util.ArrayList;
import java.util.Arrays;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.binary3.coder.CollectionBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.VBufUtil;

public class ArrayList0BinaryCoder extends CollectionBinaryCoder {
    /**
     * Returns null when the runtime has no class by that name, so callers must handle a null
     * class.
     */
    public static final Class<?> getClz() {
        try {
            return Class.forName("java.util.Arrays$ArrayList");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public ArrayList0BinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected Object decodeContent(InputDataView iv) {
        int size = VBufUtil.decodeNumberInt(iv);
        if (size < 0) throw new IllegalArgumentException("negative list size: " + size);
        ArrayList<Object> data = new ArrayList<>();
        byte tag;
        for (int i = 0; i < size; i++) {
            tag = iv.readByte();
            // a zero tag marks a null element, kept as null in the array
            if (tag != Binary3Type.NULL) {
                data.add(this.mgr.decode(tag, iv));
            } else {
                data.add(null);
            }
        }

        // Wrapping the array with Arrays.asList builds an instance of the same class that getClz
        // names, and the result cannot grow or shrink.
        return Arrays.asList(data.toArray());
    }
}
