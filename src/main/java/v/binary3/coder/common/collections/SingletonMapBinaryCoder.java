/*
 * Decodes the JDK's single-entry map class by skipping one byte and then decoding a key and a
 * value through the manager. Encoding is inherited from the map coder, which sets the byte order
 * this method reads.
 */
package v.binary3.coder.common.collections;

import java.util.Collections;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.MapBinaryCoder;
import v.common.buf.InputDataView;

public class SingletonMapBinaryCoder extends MapBinaryCoder {
    public static final Class<?> getClz() {
        try {
            return Class.forName("java.util.Collections$SingletonMap");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public SingletonMapBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected Object decodeContent(InputDataView iv) {
        // This byte is discarded unchecked before the entry.
        iv.readByte();
        // Java evaluates arguments left to right, so the key is read from the stream before the
        // value.
        return Collections.singletonMap(this.mgr.decode(iv), this.mgr.decode(iv));
    }

}
