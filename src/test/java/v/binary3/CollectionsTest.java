/*
 * Round-trips JDK collections, maps, map views and the special Collections and Arrays types,
 * checking that each decodes to the same class and contents. The helpers fill a container, add a
 * null only when its type accepts one, and compare copies, so iteration order counts but each
 * class's own equals does not. Map views decode to plain collections, while the empty constants
 * must decode to the very same instances.
 */
package v.binary3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import v.common.util.LinkedQueueMap;

public class CollectionsTest extends RoundTrip {

    /**
     * The 3, 1, 2 insertion order is not sorted order, so a sorted or heap-ordered type passes
     * only if decoding rebuilds the same iteration order.
     */
    private void assertCollectionRoundTrip(Collection<Object> c, boolean withNull) {
        c.addAll(Arrays.asList(3, 1, 2));
        if (withNull) {
            c.add(null);
        }
        Collection<?> d = roundTrip(c);
        assertEquals(c.getClass(), d.getClass());
        // Copying both into ArrayList compares order element by element, and also works for queues
        // that keep Object's identity equals.
        assertEquals(new ArrayList<>(c), new ArrayList<>(d));
    }

    private void assertMapRoundTrip(Map<Object, Object> m, boolean withNull) {
        m.put("a", 1);
        m.put("b", Arrays.asList("x", "y"));
        if (withNull) {
            m.put("c", null);
        }
        Map<?, ?> d = roundTrip(m);
        assertEquals(m.getClass(), d.getClass());
        // Copying into HashMap compares by equals, which IdentityHashMap's own equals would not do
        // for freshly decoded keys and values.
        assertEquals(new HashMap<>(m), new HashMap<>(d));
    }

    @Test
    public void registeredCollectionsAndMapsRoundTrip() {
        assertCollectionRoundTrip(new ArrayList<>(), true);
        assertCollectionRoundTrip(new LinkedList<>(), true);
        assertCollectionRoundTrip(new HashSet<>(), true);
        assertCollectionRoundTrip(new LinkedHashSet<>(), true);
        assertCollectionRoundTrip(new Vector<>(), true);
        // From here on no null is added: sorted sets, the heap queue, the concurrent queues and
        // the skip-list set all reject null elements.
        assertCollectionRoundTrip(new TreeSet<>(), false);
        assertCollectionRoundTrip(new PriorityQueue<>(), false);
        assertCollectionRoundTrip(new ConcurrentLinkedQueue<>(), false);
        assertCollectionRoundTrip(new ConcurrentLinkedDeque<>(), false);
        assertCollectionRoundTrip(new ConcurrentSkipListSet<>(), false);
        assertMapRoundTrip(new HashMap<>(), true);
        assertMapRoundTrip(new LinkedHashMap<>(), true);
        // TreeMap gets a null value only; its keys stay non-null strings.
        assertMapRoundTrip(new TreeMap<>(), true);
        assertMapRoundTrip(new WeakHashMap<>(), true);
        assertMapRoundTrip(new IdentityHashMap<>(), true);
        assertMapRoundTrip(new LinkedQueueMap<>(), true);
        // Hashtable and ConcurrentHashMap reject null values, so these maps get none.
        assertMapRoundTrip(new Hashtable<>(), false);
        assertMapRoundTrip(new ConcurrentHashMap<>(), false);
        assertMapRoundTrip(new ConcurrentSkipListMap<>(), false);
    }

    @Test
    public void nullKeysAndUnregisteredClassesMadeOnDemand() {
        Map<Object, Object> m = new HashMap<>();
        // HashMap allows one null key, so the encoder must handle null in key position as well as
        // a null value.
        m.put(null, "nullKey");
        m.put(1, null);
        assertEquals(m, roundTrip(m));
        assertCollectionRoundTrip(new CopyOnWriteArrayList<>(), true);
        // Properties extends Hashtable and so takes no null value.
        assertMapRoundTrip(new Properties(), false);
    }

    @Test
    public void mapViewsAndEntriesDecodeToPlainCollections() {
        for (Map<Object, Object> m : Arrays.<Map<Object, Object>>asList(new HashMap<>(), new LinkedQueueMap<>())) {
            m.put("k1", 1);
            m.put("k2", null);
            Set<?> keys = roundTrip(m.keySet());
            // A key set decodes to LinkedHashSet; Set equality then compares contents across the
            // two classes.
            assertEquals(LinkedHashSet.class, keys.getClass());
            assertEquals(m.keySet(), keys);

            Collection<?> values = roundTrip(m.values());
            // values() decodes to LinkedList, and List.equals lets it equal the ArrayList copy
            // when the order matches.
            assertEquals(LinkedList.class, values.getClass());
            assertEquals(new ArrayList<>(m.values()), values);

            // The entry set's decoded class is not checked; its entries are rebuilt into a HashMap
            // to compare each key with its value, the null one included.
            Set<?> entries = roundTrip(m.entrySet());
            assertEquals(2, entries.size());
            Map<Object, Object> back = new HashMap<>();
            for (Object e : entries) {
                back.put(((Map.Entry<?, ?>) e).getKey(), ((Map.Entry<?, ?>) e).getValue());
            }
            assertEquals(m, back);

            Map.Entry<?, ?> first = roundTrip(m.entrySet().iterator().next());
            assertEquals(m.keySet().iterator().next(), first.getKey());
        }
    }

    @Test
    public void specialJdkCollections() {
        // Arrays.asList returns a fixed-size list class of its own, which must come back as that
        // same class with its null kept.
        List<Object> asList = Arrays.asList(1, null, "a");
        List<?> d = roundTrip(asList);
        assertEquals(asList.getClass(), d.getClass());
        assertEquals(asList, d);

        // The empty constants must decode to the shared instances themselves, not to equal copies.
        assertSame(Collections.emptyList(), roundTrip(Collections.emptyList()));
        assertSame(Collections.emptySet(), roundTrip(Collections.emptySet()));
        assertSame(Collections.emptyMap(), roundTrip(Collections.emptyMap()));

        // Singleton list, set and map each keep their class, and null survives as the only element
        // or value.
        List<?> single = roundTrip(Collections.singletonList(null));
        assertEquals(Collections.singletonList(null).getClass(), single.getClass());
        assertEquals(Collections.singletonList(null), single);
        Set<?> set = roundTrip(Collections.singleton("x"));
        assertEquals(Collections.singleton("x").getClass(), set.getClass());
        assertEquals(Collections.singleton("x"), set);
        Map<?, ?> map = roundTrip(Collections.singletonMap("k", null));
        assertEquals(Collections.singletonMap("k", null).getClass(), map.getClass());
        assertEquals(Collections.singletonMap("k", null), map);
    }
}
