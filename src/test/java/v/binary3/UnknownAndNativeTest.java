/*
 * Checks two decoding paths: data naming classes the decoder cannot load, made by renaming them in
 * the encoded bytes, and classes registered under numeric native ids with their own or a generated
 * coder. Unknown plain objects decode to maps keyed by field hash, unknown lists and maps to
 * LinkedList and LinkedHashMap, and native ids must be registered on the decoding manager too.
 */
package v.binary3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import v.binary3.coder.ObjBinaryCoder;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public class UnknownAndNativeTest extends RoundTrip {

    public static class Known {
        public int n;
        public String s;
        public List<Object> items;
    }

    public static class KnownList extends ArrayList<Object> {
        private static final long serialVersionUID = 1L;
    }

    public static class KnownMap extends HashMap<Object, Object> {
        private static final long serialVersionUID = 1L;
    }

    @Test
    public void classesTheDecoderLacksDecodeToPlainValues() throws Exception {
        Known k = new Known();
        k.n = -3;
        k.items = new ArrayList<>(Arrays.asList("a", 1));
        // Renaming Known to the same-length Gone1 leaves a class name the test expects not to
        // load; each field's value is then keyed by getFieldHash of its Field.
        Map<?, ?> fields = (Map<?, ?>) decode(mgr, rename(encode(mgr, k), "Known", "Gone1"));
        assertEquals(LinkedHashMap.class, fields.getClass());
        // All three fields appear, s included with a null value.
        assertEquals(3, fields.size());
        assertEquals(-3, fields.get(Binary3Util.getFieldHash(Known.class.getField("n"))));
        assertNull(fields.get(Binary3Util.getFieldHash(Known.class.getField("s"))));
        assertEquals(k.items, fields.get(Binary3Util.getFieldHash(Known.class.getField("items"))));

        KnownList list = new KnownList();
        list.addAll(Arrays.asList(1, null, "b"));
        // The same rename turns KnownList into GoneList, which decodes to LinkedList; List.equals
        // compares it with the ArrayList subclass.
        Object d = decode(mgr, rename(encode(mgr, list), "Known", "Gone1"));
        assertEquals(LinkedList.class, d.getClass());
        assertEquals(list, d);

        KnownMap map = new KnownMap();
        map.put("x", null);
        map.put(2, "y");
        d = decode(mgr, rename(encode(mgr, map), "Known", "Gone1"));
        // The renamed KnownMap decodes to LinkedHashMap, keeping the null value and the Integer
        // key.
        assertEquals(LinkedHashMap.class, d.getClass());
        assertEquals(map, d);
    }

    public static final class Point {
        public int x;
        public int y;

        public Point() {
        }

        Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class PointCoder extends ObjBinaryCoder {
        public PointCoder(Binary3Class bc, Binary3CoderMgr mgr) {
            super(bc, mgr);
        }

        @Override
        protected void encodeContent(Object o, OutputDataView out) {
            VBufUtil.encodeNumber(((Point) o).x, out);
            VBufUtil.encodeNumber(((Point) o).y, out);
        }

        @Override
        protected Object decodeContent(InputDataView in) {
            // Reads x, then y, matching encodeContent, because Java evaluates arguments left to
            // right.
            return new Point(VBufUtil.decodeNumberInt(in), VBufUtil.decodeNumberInt(in));
        }
    }

    public static class Tagged {
        public String name;
    }

    /**
     * Point gets id 1 and the custom coder, Tagged id 2 and a coder the manager creates; init runs
     * only after both are registered.
     */
    private static Binary3CoderMgr nativeMgr() {
        Binary3CoderMgr m = new Binary3CoderMgr();
        m.addCoder(new PointCoder(m.buildBinaryClass(1, Point.class), m));
        m.createCoder(m.buildBinaryClass(2, Tagged.class));
        m.init();
        return m;
    }

    @Test
    public void customCodersDecodeByNativeId() {
        Binary3CoderMgr m = nativeMgr();
        byte[] bytes = encode(m, new Point(3, -4));
        assertEquals(Binary3Type.OBJ_NATIVE, bytes[0]);
        assertEquals(513, (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF)); // 2-byte native id
        // A separate manager with the same registrations decodes it, so only the ids link encoder
        // and decoder.
        Point p = (Point) decode(nativeMgr(), bytes);
        assertEquals(3, p.x);
        assertEquals(-4, p.y);

        Tagged t = new Tagged();
        t.name = "tag";
        assertEquals("tag", ((Tagged) decode(nativeMgr(), encode(m, t))).name);

        // Native objects also decode inside a list, next to null.
        List<?> list = (List<?>) decode(nativeMgr(), encode(m, Arrays.asList(new Point(1, 2), null, t)));
        assertEquals(2, ((Point) list.get(0)).y);
        assertNull(list.get(1));
        assertEquals("tag", ((Tagged) list.get(2)).name);

        // An array of Point must keep Point[] as its type, along with its null element.
        Object[] points = (Object[]) decode(nativeMgr(), encode(m, new Point[] { new Point(5, 6), null }));
        assertEquals(Point[].class, points.getClass());
        assertEquals(6, ((Point) points[0]).y);
        assertArrayEquals(new Object[] { null }, Arrays.copyOfRange(points, 1, 2));
    }

    @Test
    public void unknownNativeIdFails() {
        Binary3CoderMgr m = nativeMgr();
        // A bare Point and a Point inside an array both reach native id 513, which the default
        // manager lacks, so each decode must fail with the same message.
        for (Object o : new Object[] { new Point(1, 1), new Point[] { new Point(1, 1) } }) {
            try {
                decode(mgr, encode(m, o));
                fail("decoded an unknown native id");
            } catch (RuntimeException e) {
                assertEquals("undefind native class type:513", e.getMessage());
            }
        }
    }
}
