/*
 * Encodes a Map.Entry of any class as its key followed by its value, each written and read through
 * the manager with its own tag, and decodes into a private entry class. The order, key first and
 * then value, must match on both sides.
 */
package v.binary3.coder.common.collections;

import java.util.Map;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.ObjBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class SpecialEntryBinaryCoder extends ObjBinaryCoder {
    public SpecialEntryBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected void encodeContent(Object o, OutputDataView ov) {
        Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
        this.mgr.encode(e.getKey(), ov);
        this.mgr.encode(e.getValue(), ov);
    }

    @Override
    protected Object decodeContent(InputDataView iv) {
        Object k = this.mgr.decode(iv);
        Object v = this.mgr.decode(iv);
        return new SpecialEntry(k, v);
    }

    /**
     * A plain entry whose key is fixed at construction and whose value can be replaced; it keeps
     * no link to any map.
     */
    private static final class SpecialEntry implements Map.Entry {
        private final Object key;
        private Object value;

        public SpecialEntry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public Object getKey() {
            return this.key;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public Object setValue(Object newV) {
            // Returns the value being replaced, as Map.Entry requires.
            Object old = this.value;
            this.value = newV;
            return old;
        }
    }
}
