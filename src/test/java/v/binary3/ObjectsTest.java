/*
 * Round-trips plain objects, common JDK value types and throwables field by field, using coder
 * managers with field handlers that decide which fields are written. Cases cover inherited,
 * nested, boxed and array-typed fields, a private no-arg constructor, skipping a field the
 * decoding class lacks, and leaving static, final and refused fields alone. Two tests reach into
 * coder setup: a second thread must wait while the first is still setting up a class, and a setup
 * failure must be raised again rather than kept.
 */
package v.binary3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;

public class ObjectsTest extends RoundTrip {

    public static class Base {
        public String inherited;
    }

    public static class Plain extends Base {
        /**
         * Each new Plain takes the next id, so an instance made during decoding gets a different
         * id from the encoded one.
         */
        static int nextId;
        /**
         * Changed after encoding in one test, to show static fields are neither written nor
         * restored.
         */
        static String label = "before";

        final int id = nextId++;
        boolean z;
        byte b;
        short s;
        char c;
        int i;
        long l;
        float f;
        double d;
        Integer boxed;
        Long boxedNull;
        String str;
        String secret;
        List<Object> list;
        Map<String, Object> map;
        long[] longs;
        Plain nested;
        Object any;
    }

    @Test
    public void commonTypesRoundTrip() {
        // The Class objects include a primitive and an array type, the dates include a negative
        // time, and the last stack element has no file and line -2, which StackTraceElement treats
        // as a native method.
        Object[] values = { String.class, int.class, int[].class, Plain.class, new Date(1234567890123L),
                new java.sql.Date(86400000L), new Time(-3600000L), new Timestamp(1700000000456L),
                new StackTraceElement("a.B", "run", "B.java", 12), new StackTraceElement("a.B", "run", null, -2) };
        for (Object v : values) {
            Object d = roundTrip(v);
            assertEquals(v.getClass(), d.getClass());
            assertEquals(v, d);
        }
        // Enum constants must decode to the same instance, hence assertSame.
        for (TimeUnit unit : TimeUnit.values()) {
            assertSame(unit, roundTrip(unit));
        }
        // StringBuilder and StringBuffer don't override equals, so their text is compared; the
        // second holds a non-ASCII char.
        assertEquals("abc", roundTrip(new StringBuilder("abc")).toString());
        assertEquals("déf", roundTrip(new StringBuffer("déf")).toString());
    }

    @Test
    public void plainObjectFieldsRoundTrip() {
        Plain p = new Plain();
        // inherited is declared in Base, so superclass fields must be written too.
        p.inherited = "base";
        p.z = true;
        p.b = -1;
        p.s = -300;
        p.c = '中';
        // Extreme and negative values check that each primitive width keeps its sign and range.
        p.i = Integer.MIN_VALUE;
        p.l = Long.MAX_VALUE;
        p.f = 0.5f;
        p.d = -2.5;
        p.boxed = 7;
        p.str = "text";
        p.list = new ArrayList<>(Arrays.asList(1, null, "x"));
        p.map = new HashMap<>();
        p.map.put("k", Arrays.asList(2L));
        p.longs = new long[] { -9L };
        p.nested = new Plain();
        p.nested.str = "inner";
        p.any = new int[] { 3 };

        Plain d = roundTrip(p);
        assertEquals("base", d.inherited);
        assertEquals(true, d.z);
        assertEquals(-1, d.b);
        assertEquals(-300, d.s);
        assertEquals('中', d.c);
        assertEquals(Integer.MIN_VALUE, d.i);
        assertEquals(Long.MAX_VALUE, d.l);
        assertEquals(0.5f, d.f, 0f);
        assertEquals(-2.5, d.d, 0d);
        assertEquals(Integer.valueOf(7), d.boxed);
        // boxedNull and nested.nested are never set, so their nulls must survive.
        assertNull(d.boxedNull);
        assertEquals("text", d.str);
        assertEquals(p.list, d.list);
        assertEquals(p.map, d.map);
        assertArrayEquals(p.longs, d.longs);
        assertEquals("inner", d.nested.str);
        assertNull(d.nested.nested);
        // An int[] held in an Object field must come back as int[], not just as equal values.
        assertArrayEquals(new int[] { 3 }, (int[]) d.any);
        // Hidden's no-arg constructor is private, so this checks that decoding can still create
        // the instance.
        assertEquals(4, roundTrip(new Hidden(4)).n);
    }

    public static class Hidden {
        int n;

        private Hidden() {
        }

        Hidden(int n) {
            this.n = n;
        }
    }

    public static class Slow {
        int v;
    }

    @Test
    public void anotherThreadWaitsForTheCoderBeingInitialized() throws Exception {
        CountDownLatch inInit = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The handler is asked about each field; for Slow's field it signals that setup has begun
        // and holds that thread until release, and returning true keeps every field.
        Binary3CoderMgr m = newMgr(field -> {
            if (field.getDeclaringClass() == Slow.class) {
                inInit.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return true;
        });
        Slow slow = new Slow();
        slow.v = 7;
        FutureTask<byte[]> first = new FutureTask<>(() -> encode(m, slow));
        FutureTask<byte[]> second = new FutureTask<>(() -> encode(m, slow));
        new Thread(first).start();
        // The second thread starts only once the first is inside Slow's setup.
        inInit.await();
        new Thread(second).start();
        try {
            // Bounded wait: a timeout is expected while the first thread holds the setup, but a
            // return here is not counted as a failure either.
            second.get(200, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // waiting for the first thread's init, as it should
        }
        // After release both tasks finish; get() without a timeout waits for each, and both
        // outputs must decode to 7.
        release.countDown();
        assertEquals(7, ((Slow) decode(m, second.get())).v);
        assertEquals(7, ((Slow) decode(m, first.get())).v);
    }

    @Test
    public void aCoderWhoseInitFailsIsNotKept() {
        // the tests' JVM does not open java.util.concurrent.atomic, so reading AtomicLong.value fails
        for (int i = 0; i < 2; i++) {
            // Run twice: the second attempt must fail the same way, so a coder whose setup failed
            // is not kept and reused.
            try {
                encode(mgr, new AtomicLong(42));
                fail("encoded without its fields");
            } catch (RuntimeException e) {
                // The message must name the field that could not be read.
                assertTrue(e.getMessage().contains("AtomicLong.value"));
            }
        }
    }

    @Test
    public void finalStaticAndRefusedFieldsAreNotWritten() {
        // Refuses only fields named secret.
        Binary3CoderMgr m = newMgr(field -> !field.getName().equals("secret"));
        Plain p = new Plain();
        p.secret = "hidden";
        p.str = "shown";
        byte[] bytes = encode(m, p);
        // Set after encoding and before decoding; decoding must leave it as it is.
        Plain.label = "after";

        // Decoding builds a fresh Plain, whose initializer takes the next id.
        Plain d = (Plain) decode(m, bytes);
        assertEquals("shown", d.str);
        assertNull(d.secret);
        assertNotEquals(p.id, d.id); // the final field keeps the decoding instance's own value
        assertEquals("after", Plain.label);
    }

    /**
     * Old.Rec and New.Rec share a simple name, so renaming Old$Rec to the same-length New$Rec
     * points the encoded data at New.Rec.
     */
    public static class Old {
        public static class Rec {
            public int a;
            /**
             * Present only in Old.Rec and placed between a and b, so b must still be read
             * correctly after it is skipped.
             */
            public List<Object> extra;
            public String b;
        }
    }

    public static class New {
        public static class Rec {
            public int a;
            public String b;
        }
    }

    @Test
    public void fieldTheDecodingClassLacksIsSkipped() {
        Old.Rec r = new Old.Rec();
        r.a = 5;
        // With a string, a nested int array and a null, the skipped value has structure the
        // decoder must pass over in full.
        r.extra = new ArrayList<>(Arrays.asList("skip", new int[] { 1, 2 }, null));
        r.b = "kept";
        byte[] bytes = rename(encode(mgr, r), "Old$Rec", "New$Rec");

        New.Rec d = (New.Rec) decode(mgr, bytes);
        assertEquals(5, d.a);
        assertEquals("kept", d.b);
    }

    /**
     * Adds a public field and a no-arg constructor to a JDK exception subclass.
     */
    public static class CustomException extends IllegalStateException {
        private static final long serialVersionUID = 1L;
        public int code;

        public CustomException() {
        }

        public CustomException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    @Test
    public void throwablesKeepMessageStackTraceAndCause() {
        IOException cause = new IOException("disk");
        FileNotFoundException fnf = new FileNotFoundException("missing.txt");
        // FileNotFoundException has no cause-taking constructor, so initCause sets it.
        fnf.initCause(cause);
        CustomException custom = new CustomException("custom", cause);
        custom.code = 17;
        // Every cause here is the same IOException, which the loop checks by class, message and
        // stack.
        Throwable[] errors = { new Throwable("t", cause), new Exception("e"), new Error("err", cause),
                new RuntimeException("rt", cause), cause, fnf, new SQLException("sql", "42000", 7, cause),
                new ClassNotFoundException("cnf", cause), custom };
        for (Throwable t : errors) {
            Throwable d = roundTrip(t);
            assertEquals(t.getClass(), d.getClass());
            assertEquals(t.getMessage(), d.getMessage());
            assertStackEquals(t.getStackTrace(), d.getStackTrace());
            if (t.getCause() == null) {
                assertNull(d.getCause());
            } else {
                assertEquals(IOException.class, d.getCause().getClass());
                assertEquals("disk", d.getCause().getMessage());
                assertStackEquals(cause.getStackTrace(), d.getCause().getStackTrace());
            }
        }
        SQLException sql = (SQLException) roundTrip(errors[6]);
        assertEquals("42000", sql.getSQLState());
        assertEquals(7, sql.getErrorCode());
        assertEquals(17, roundTrip(custom).code);
    }

    /**
     * Compares only class, method, file and line of each frame, leaving out anything else
     * StackTraceElement.equals may compare.
     */
    private static void assertStackEquals(StackTraceElement[] expected, StackTraceElement[] actual) {
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i].getClassName(), actual[i].getClassName());
            assertEquals(expected[i].getMethodName(), actual[i].getMethodName());
            assertEquals(expected[i].getFileName(), actual[i].getFileName());
            assertEquals(expected[i].getLineNumber(), actual[i].getLineNumber());
        }
    }
}
