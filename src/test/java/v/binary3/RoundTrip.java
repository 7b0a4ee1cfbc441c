package v.binary3;

import java.nio.charset.StandardCharsets;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

/** Encodes and decodes through a Binary3CoderMgr as a caller does. */
abstract class RoundTrip {
    /**
     * Manager with no field handler, made once per test instance.
     */
    protected final Binary3CoderMgr mgr = newMgr(null);

    /**
     * init() runs last, so coders added by a caller must be added before calling it.
     */
    static Binary3CoderMgr newMgr(BinaryFieldHandler handler) {
        Binary3CoderMgr m = new Binary3CoderMgr(handler);
        m.init();
        return m;
    }

    static byte[] encode(Binary3CoderMgr m, Object o) {
        OutputDataView out = new OutputDataView();
        m.encode(o, out);
        return out.toByteArray();
    }

    static Object decode(Binary3CoderMgr m, byte[] bytes) {
        return m.decode(new InputDataView(bytes));
    }

    @SuppressWarnings("unchecked")
    <T> T roundTrip(T o) {
        return (T) decode(mgr, encode(mgr, o));
    }

    /** the bytes with every occurrence of one ASCII name replaced by another of the same length */
    static byte[] rename(byte[] bytes, String from, String to) {
        // ISO-8859-1 maps each byte to one char and back, so bytes outside the name come back
        // unchanged.
        String s = new String(bytes, StandardCharsets.ISO_8859_1);
        // Fails when the name is absent or the lengths differ, so the byte count never changes.
        if (!s.contains(from) || from.length() != to.length()) {
            throw new IllegalArgumentException(from);
        }
        return s.replace(from, to).getBytes(StandardCharsets.ISO_8859_1);
    }
}
