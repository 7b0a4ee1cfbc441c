/*
 * Handles the JDK's shared empty map class as a map with no content bytes: encoding writes nothing
 * and decoding returns the shared empty map. getClz supplies the class by name for registering
 * this coder, and the constructor passes its arguments to the map coder base.
 */
package v.binary3.coder.common.collections;

import java.util.Collections;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.MapBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class EmptyMapBinaryCoder extends MapBinaryCoder {
    /**
     * The class is looked up by name because it is a private nested class of Collections; a
     * missing class yields null instead of an exception.
     */
    public static final Class<?> getClz() {
        try {
            return Class.forName("java.util.Collections$EmptyMap");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public EmptyMapBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    /**
     * Writes no bytes, so decoding must read none.
     */
    @Override
    protected void encodeContent(Object o, OutputDataView ov) {}

    @Override
    protected Object decodeContent(InputDataView iv) {
        return Collections.emptyMap();
    }

}
