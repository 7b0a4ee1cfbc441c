/*
 * Decodes the JDK's single-element list class by skipping one byte and then decoding one element
 * through the manager. Encoding is inherited from the collection coder, so the byte layout read
 * here must match what that base class writes.
 */
package v.binary3.coder.common.collections;

import java.util.Collections;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.CollectionBinaryCoder;
import v.common.buf.InputDataView;

public class SingletonListBinaryCoder extends CollectionBinaryCoder {
    public static final Class<?> getClz() {
        try {
            return Class.forName("java.util.Collections$SingletonList");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public SingletonListBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected Object decodeContent(InputDataView iv) {
        // This byte is read and discarded without being checked, so any value is accepted before
        // the element is read.
        iv.readByte();
        // The element goes through the manager's decode, so it can be of any type the manager can
        // decode.
        return Collections.singletonList(this.mgr.decode(iv));
    }

}
