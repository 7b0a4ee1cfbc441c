/*
 * Handles the JDK's shared empty set class with no content bytes: encoding writes nothing and
 * decoding returns the shared empty set. It extends the collection coder rather than the map
 * coder, and getClz resolves the private nested class by name.
 */
package v.binary3.coder.common.collections;

import java.util.Collections;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.CollectionBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class EmptySetBinaryCoder extends CollectionBinaryCoder {
    /**
     * Returns null instead of throwing when the named class cannot be loaded.
     */
    public static final Class<?> getClz() {
        try {
            return Class.forName("java.util.Collections$EmptySet");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public EmptySetBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    /**
     * Writes no bytes, which matches decodeContent reading none.
     */
    @Override
    protected void encodeContent(Object o, OutputDataView ov) {}

    @Override
    protected Object decodeContent(InputDataView iv) {
        return Collections.emptySet();
    }

}
