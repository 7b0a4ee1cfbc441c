/*
 * Round-trips boxed values, strings, primitive arrays, object arrays and arrays of arrays,
 * checking that each keeps its exact class, component type, nulls and edge values. It also checks
 * encoded lengths of small negative numbers, and a long string mixing one- and multibyte chars
 * exercises chunking.
 */
package v.binary3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ValuesAndArraysTest extends RoundTrip {

    public static class Cell {
        public int v;
        public int[][] grid;
        public String[][] names;
    }

    @Test
    public void baseValuesRoundTripWithTheirTypes() {
        // Each boxed value must decode to its own wrapper class, so 42 and 42L stay distinct.
        Object[] values = { Boolean.TRUE, Boolean.FALSE, (byte) -7, (short) 300, 'x', 42, 42L, 1.5f, 2.25d, "abc",
                "héllo 中文" };
        for (Object v : values) {
            Object d = roundTrip(v);
            assertEquals(v.getClass(), d.getClass());
            assertEquals(v, d);
        }
        assertNull(roundTrip(null));
    }

    @Test
    public void numbersAndStringsAtTheirEdges() {
        // Minimum, maximum and -1 for int and long, the largest char, and the empty string.
        Object[] values = { Integer.MIN_VALUE, Integer.MAX_VALUE, -1, Long.MIN_VALUE, Long.MAX_VALUE, -1L,
                Character.MAX_VALUE, "" };
        for (Object v : values) {
            assertEquals(v, roundTrip(v));
        }
        // small negative numbers stay short: the tag and one byte
        assertEquals(2, encode(mgr, -1).length);
        // The same holds for a long, at -64.
        assertEquals(2, encode(mgr, -64L).length);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7000; i++) {
            // Every third char, 2334 of the 7000, is 中; the rest are ASCII letters.
            sb.append(i % 3 == 0 ? '中' : (char) ('a' + i % 26));
        }
        String longStr = sb.toString(); // more than two 8192-byte chunks, a multibyte char across a chunk edge
        assertEquals(longStr, roundTrip(longStr));
        assertEquals(Arrays.asList(longStr, "", "x"), Arrays.asList(roundTrip(new String[] { longStr, "", "x" })));
    }

    @Test
    public void primitiveArraysRoundTrip() {
        // Lengths 0, 1, 8 and 13 cover empty, single, a multiple of eight and a length that is
        // not.
        for (int len : new int[] { 0, 1, 8, 13 }) {
            boolean[] bools = new boolean[len];
            for (int i = 0; i < len; i++) {
                bools[i] = i % 3 != 1;
            }
            assertArrayEquals(bools, roundTrip(bools));
        }
        assertArrayEquals(new byte[] { -128, 0, 127 }, roundTrip(new byte[] { -128, 0, 127 }));
        assertArrayEquals(new short[] { Short.MIN_VALUE, 5 }, roundTrip(new short[] { Short.MIN_VALUE, 5 }));
        assertArrayEquals(new char[] { 'a', '\uffff' }, roundTrip(new char[] { 'a', '\uffff' }));
        assertArrayEquals(new int[] { Integer.MIN_VALUE, -1, 0, 300 },
                roundTrip(new int[] { Integer.MIN_VALUE, -1, 0, 300 }));
        assertArrayEquals(new long[] { Long.MIN_VALUE, 1L << 40 }, roundTrip(new long[] { Long.MIN_VALUE, 1L << 40 }));
        // A delta of 0 demands exact float and double values.
        assertArrayEquals(new float[] { -1.5f, 3f }, roundTrip(new float[] { -1.5f, 3f }), 0f);
        assertArrayEquals(new double[] { Math.PI, -0.5 }, roundTrip(new double[] { Math.PI, -0.5 }), 0d);
        assertArrayEquals(new int[0], roundTrip(new int[0]));
    }

    @Test
    public void objectArraysKeepTheirComponentTypeAndNulls() {
        String[] strs = { "a", null, "" };
        assertArrayEquals(strs, roundTrip(strs));

        Object[] mixed = { 1, null, "two", 3L, new int[] { 4 } };
        Object[] d = roundTrip(mixed);
        assertEquals(Object[].class, d.getClass());
        // Compared as a list up to index 4, since the int[] at index 4 needs assertArrayEquals.
        assertEquals(Arrays.asList(1, null, "two", 3L), Arrays.asList(d).subList(0, 4));
        assertArrayEquals(new int[] { 4 }, (int[]) d[4]);

        Integer[] boxed = { 1, null, -5 };
        // Integer[] must not widen to Object[].
        assertEquals(Integer[].class, roundTrip(boxed).getClass());
        assertArrayEquals(boxed, roundTrip(boxed));

        Cell c = new Cell();
        c.v = 9;
        Cell[] cells = roundTrip(new Cell[] { c, null });
        assertEquals(9, cells[0].v);
        assertNull(cells[1]);

        // Empty arrays have no element to go by, yet each keeps its own component type.
        assertEquals(Cell[].class, roundTrip(new Cell[0]).getClass());
        assertEquals(Object[].class, roundTrip(new Object[0]).getClass());
    }

    @Test
    public void arraysOfArraysAloneAndAsFieldsLeaveIntArraysWorking() {
        // Jagged rows plus a null row.
        int[][] grid = { { 1, 2 }, { 3 }, null };
        assertArrayEquals(grid, roundTrip(grid));
        // Holds a null element and an empty inner array.
        String[][] names = { { "a", null }, {} };
        assertArrayEquals(names, roundTrip(names));
        assertArrayEquals(new long[][] { { 7L } }, roundTrip(new long[][] { { 7L } }));
        assertArrayEquals(new Object[][] { { 1, "x" } }, roundTrip(new Object[][] { { 1, "x" } }));

        Cell c = new Cell();
        c.grid = grid;
        c.names = names;
        // The same arrays held as fields must decode the same way.
        Cell d = roundTrip(c);
        assertArrayEquals(grid, d.grid);
        assertArrayEquals(names, d.names);

        // A plain int[] must still round-trip after the arrays of arrays earlier in this test.
        assertArrayEquals(new int[] { 5, -6 }, roundTrip(new int[] { 5, -6 }));
    }
}
