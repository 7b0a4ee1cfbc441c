/*
 * Maps Java classes to binary3 coders and drives top-level encoding and decoding. Each class gets
 * one Binary3Class, found by Class, by a long class hash and, when positive, by native id; coders
 * are indexed the same three ways. Encoding picks the coder for the value's runtime class and
 * builds it on first use. Decoding reads a one-byte type mark and dispatches through 64-slot
 * tables. The inner decoders resolve a class by native id or by hash, then rewind so that class's
 * coder reads its own header. On-demand coders are registered before they are initialized, so the
 * initing counter sends lookups through the manager's lock while any build runs.
 */
package v.binary3;

import com.sun.jmx.remote.internal.ArrayQueue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import v.Initializable;
import v.binary3.coder.BaseObjBinaryCoder;
import v.binary3.coder.CollectionBinaryCoder;
import v.binary3.coder.ErrorBinaryCoder;
import v.binary3.coder.MapBinaryCoder;
import v.binary3.coder.ObjBinaryCoder;
import v.binary3.coder.UnknownBinaryCoder;
import v.binary3.coder.array.ArrayBinaryCoder;
import v.binary3.coder.array.ArrayCoder;
import v.binary3.coder.array.BoolsCoder;
import v.binary3.coder.array.BytesCoder;
import v.binary3.coder.array.CharsCoder;
import v.binary3.coder.array.DoublesCoder;
import v.binary3.coder.array.FloatsCoder;
import v.binary3.coder.array.IntsCoder;
import v.binary3.coder.array.LongsCoder;
import v.binary3.coder.array.ShortsCoder;
import v.binary3.coder.array.StrsCoder;
import v.binary3.coder.base.BoolBinaryCoder;
import v.binary3.coder.base.ByteBinaryCoder;
import v.binary3.coder.base.CharBinaryCoder;
import v.binary3.coder.base.DoubleBinaryCoder;
import v.binary3.coder.base.FloatBinaryCoder;
import v.binary3.coder.base.IntBinaryCoder;
import v.binary3.coder.base.LongBinaryCoder;
import v.binary3.coder.base.NullBinaryCoder;
import v.binary3.coder.base.ShortBinaryCoder;
import v.binary3.coder.base.StrBinaryCoder;
import v.binary3.coder.common.collections.ArrayList0BinaryCoder;
import v.binary3.coder.common.collections.EmptyListBinaryCoder;
import v.binary3.coder.common.collections.EmptyMapBinaryCoder;
import v.binary3.coder.common.collections.EmptySetBinaryCoder;
import v.binary3.coder.common.collections.SingletonListBinaryCoder;
import v.binary3.coder.common.collections.SingletonMapBinaryCoder;
import v.binary3.coder.common.collections.SingletonSetBinaryCoder;
import v.binary3.coder.common.collections.SpecialEntryBinaryCoder;
import v.binary3.coder.common.collections.SpecialListBinaryCoder;
import v.binary3.coder.common.collections.SpecialSetBinaryCoder;
import v.binary3.coder.common.date.DateBinaryCoder;
import v.binary3.coder.common.date.SqlDateBinaryCoder;
import v.binary3.coder.common.date.TimeBinaryCoder;
import v.binary3.coder.common.date.TimestampBinaryCoder;
import v.binary3.coder.common.lang.ClassBinaryCoder;
import v.binary3.coder.common.lang.StackBinaryCoder;
import v.binary3.coder.common.lang.StrBufferBinaryCoder;
import v.binary3.coder.common.lang.StrBuilderBinaryCoder;
import v.binary3.coder.common.unit.TimeUnitBinaryCoder;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;
import v.common.util.AutoArray;
import v.common.util.LinkedQueueMap;
import v.common.util.LongHashMap;
import v.common.util.VIdentityHashMap;

/**
 * 提供binary3编解码器获取的服务.
 * @see Binary3Coder
 * @see Binary3Class
 */
public final class Binary3CoderMgr implements Binary3Coder, Initializable {
    /**
     * Added to positive ids passed to the public buildBinaryClass, so caller-chosen ids start
     * above the built-in ids 1 to 82 assigned in initDefaultCoders; caller id 5 becomes native id
     * 517.
     */
    private static final int BASE_ID = 512;
    /**
     * Starting capacity shared by the six class and coder lookup tables.
     */
    private static final int INIT_SIZE = 128;

    /** 注册的binary类 */
    protected final VIdentityHashMap<Class<?>, Binary3Class> classes = new VIdentityHashMap<>(INIT_SIZE);
    /** 注册的binary类 */
    protected final LongHashMap<Binary3Class> hashClasses = new LongHashMap<>(INIT_SIZE, 0.5D);
    /** 自定义ID的类型 */
    protected final AutoArray<Binary3Class> nativeClasses = new AutoArray<>(INIT_SIZE, INIT_SIZE / 2);

    /** 注册的编解码器，key是类Class */
    protected final VIdentityHashMap<Class<?>, Binary3Coder> coders = new VIdentityHashMap<>(INIT_SIZE);
    /** 注册的编解码器，key是类Class对应的hash值 */
    protected final LongHashMap<Binary3Coder> hashCoders = new LongHashMap<>(INIT_SIZE, 0.5D);
    /** 自定义ID的解码器 */
    protected final AutoArray<Binary3Coder> nativeCoders = new AutoArray<>(INIT_SIZE, INIT_SIZE / 2);

    /** 正在生成并初始化的编解码器数，不为 0 时经锁取得编解码器 */
    private volatile int initing;

    /** 未知类的解码器 */
    protected final UnknownBinaryCoder unknownCoder;

    /** 统一的内置类型解码器 */
    protected final Binary3Coder[] decoders = new Binary3Coder[64];
    /** 统一的内置数组类型解码器 */
    protected final ArrayCoder[] arrayDecoders = new ArrayCoder[64];
    /** 字段处理器 */
    protected final BinaryFieldHandler handler;

    /**
     * Builds a manager with no field handler, so getFieldHandler returns null.
     */
    public Binary3CoderMgr() {
        this(null);
    }

    public Binary3CoderMgr(BinaryFieldHandler handler) {
        this.unknownCoder = new UnknownBinaryCoder(this);
        // The handler is stored before the default coders are built, so a coder that reads it
        // through getFieldHandler while being constructed already sees it.
        this.handler = handler;
        this.initDefaultCoders();
        this.initDecoders();
    }

    /**
     * Calls init on each coder held in nativeCoders that implements Initializable. Coders
     * registered with native id 0 are not reached here, and coders built later by getCoder are
     * initialized inside getCoder instead.
     */
    @Override
    public void init() {
        Enumeration<Binary3Coder> en = nativeCoders.enumeration();
        while (en.hasMoreElements()) {
            Binary3Coder c = en.nextElement();
            if (c instanceof Initializable) {
                ((Initializable) c).init();
            }
        }
    }

    /**
     * Empties all six class and coder tables but leaves the mark tables and unknownCoder in place.
     * Afterwards native ids no longer resolve, so native-type input throws in the native decoders,
     * while getCoder rebuilds class-keyed coders on demand with native id 0.
     */
    @Override
    public void finalize() {
        classes.clear();
        hashClasses.clear();
        nativeClasses.clear();

        coders.clear();
        hashCoders.clear();
        nativeCoders.clear();
    }

    /**
     * Registers the built-in types in a fixed order and hands out native ids 1, 2, 3 and so on by
     * call order. The decoders look these types up by that number, so inserting or moving a line
     * renumbers every later type and breaks decoding of data written with the old numbering. Types
     * given an explicit coder instance use it; the others get a generic coder chosen by
     * createCoder from the class's kind.
     */
    private final void initDefaultCoders() {
        // id is pre-incremented at each use, so Boolean gets 1, String 9 and Object 10.
        int id = 0;
        addCoder(buildBinaryClass0(++id, Boolean.class), BoolBinaryCoder.INSTANCE);
        addCoder(buildBinaryClass0(++id, Byte.class), ByteBinaryCoder.INSTANCE);
        addCoder(buildBinaryClass0(++id, Short.class), ShortBinaryCoder.INSTANCE);
        addCoder(buildBinaryClass0(++id, Character.class), CharBinaryCoder.INSTANCE);
        addCoder(buildBinaryClass0(++id, Integer.class), IntBinaryCoder.INSTANCE);
        addCoder(buildBinaryClass0(++id, Long.class), LongBinaryCoder.INSTANCE);
        addCoder(buildBinaryClass0(++id, Float.class), FloatBinaryCoder.INSTANCE);
        addCoder(buildBinaryClass0(++id, Double.class), DoubleBinaryCoder.INSTANCE);
        addCoder(buildBinaryClass0(++id, String.class), StrBinaryCoder.INSTANCE);
        createCoder(buildBinaryClass0(++id, Object.class));
        addCoder(new ClassBinaryCoder(buildBinaryClass0(++id, Class.class), this));
        addCoder(new StrBuilderBinaryCoder(buildBinaryClass0(++id, StringBuilder.class), this));
        addCoder(new StrBufferBinaryCoder(buildBinaryClass0(++id, StringBuffer.class), this));
        addCoder(new TimeUnitBinaryCoder(buildBinaryClass0(++id, TimeUnit.class), this));
        addCoder(new DateBinaryCoder(buildBinaryClass0(++id, Date.class), this));
        addCoder(new SqlDateBinaryCoder(buildBinaryClass0(++id, java.sql.Date.class), this));
        addCoder(new TimeBinaryCoder(buildBinaryClass0(++id, Time.class), this));
        addCoder(new TimestampBinaryCoder(buildBinaryClass0(++id, Timestamp.class), this));
        createCoder(buildBinaryClass0(++id, LinkedList.class));
        createCoder(buildBinaryClass0(++id, ArrayList.class));
        createCoder(buildBinaryClass0(++id, HashSet.class));
        createCoder(buildBinaryClass0(++id, TreeSet.class));
        createCoder(buildBinaryClass0(++id, PriorityQueue.class));
        createCoder(buildBinaryClass0(++id, ArrayQueue.class));
        createCoder(buildBinaryClass0(++id, LinkedHashSet.class));
        createCoder(buildBinaryClass0(++id, Vector.class));
        // Each addMapCoder call consumes five ids and returns the last one, so HashMap takes 27 to
        // 31 and LinkedHashMap starts at 32.
        id = addMapCoder(id, new HashMap<>());
        id = addMapCoder(id, new LinkedHashMap<>());
        id = addMapCoder(id, new TreeMap<>());
        id = addMapCoder(id, new Hashtable<>());
        id = addMapCoder(id, new WeakHashMap<>());
        id = addMapCoder(id, new IdentityHashMap<>());
        id = addMapCoder(id, new LinkedQueueMap());
        // 并发工具包添加objBinaryCoder
        createCoder(buildBinaryClass0(++id, ConcurrentLinkedQueue.class));
        createCoder(buildBinaryClass0(++id, ConcurrentLinkedDeque.class));
        createCoder(buildBinaryClass0(++id, ConcurrentSkipListSet.class));
        createCoder(buildBinaryClass0(++id, ConcurrentHashMap.class));
        createCoder(buildBinaryClass0(++id, ConcurrentSkipListMap.class));

        // 特殊类型 需更改的自描述
        addCoder(new ArrayList0BinaryCoder(buildBinaryClass0(++id, ArrayList0BinaryCoder.getClz()), this));
        addCoder(new EmptyListBinaryCoder(buildBinaryClass0(++id, EmptyListBinaryCoder.getClz()), this));
        addCoder(new EmptySetBinaryCoder(buildBinaryClass0(++id, EmptySetBinaryCoder.getClz()), this));
        addCoder(new EmptyMapBinaryCoder(buildBinaryClass0(++id, EmptyMapBinaryCoder.getClz()), this));
        addCoder(new SingletonListBinaryCoder(buildBinaryClass0(++id, SingletonListBinaryCoder.getClz()), this));
        addCoder(new SingletonSetBinaryCoder(buildBinaryClass0(++id, SingletonSetBinaryCoder.getClz()), this));
        addCoder(new SingletonMapBinaryCoder(buildBinaryClass0(++id, SingletonMapBinaryCoder.getClz()), this));
        // 异常
        addCoder(new StackBinaryCoder(buildBinaryClass0(++id, StackTraceElement.class), this));
        createCoder(buildBinaryClass0(++id, Throwable.class));
        createCoder(buildBinaryClass0(++id, Exception.class));
        createCoder(buildBinaryClass0(++id, Error.class));
        createCoder(buildBinaryClass0(++id, RuntimeException.class));
        createCoder(buildBinaryClass0(++id, IOException.class));
        createCoder(buildBinaryClass0(++id, FileNotFoundException.class));
        createCoder(buildBinaryClass0(++id, SQLException.class));
        createCoder(buildBinaryClass0(++id, ClassNotFoundException.class));
        // 基础数组
        this.addArrayCoder(buildBinaryClass0(0, boolean[].class), ArrayBinaryCoder.BOOLS_CODER);
        this.addArrayCoder(buildBinaryClass0(0, byte[].class), ArrayBinaryCoder.BYTES_CODER);
        this.addArrayCoder(buildBinaryClass0(0, short[].class), ArrayBinaryCoder.SHORTS_CODER);
        this.addArrayCoder(buildBinaryClass0(0, char[].class), ArrayBinaryCoder.CHARS_CODER);
        this.addArrayCoder(buildBinaryClass0(0, int[].class), ArrayBinaryCoder.INTS_CODER);
        this.addArrayCoder(buildBinaryClass0(0, long[].class), ArrayBinaryCoder.LONGS_CODER);
        this.addArrayCoder(buildBinaryClass0(0, float[].class), ArrayBinaryCoder.FLOATS_CODER);
        this.addArrayCoder(buildBinaryClass0(0, double[].class), ArrayBinaryCoder.DOUBLES_CODER);
        this.addArrayCoder(buildBinaryClass0(0, String[].class), ArrayBinaryCoder.STRS_CODER);
        // Object[] uses this manager as its element coder, so each element is written by the coder
        // for its own runtime class. StackTraceElement[] reuses the StackBinaryCoder registered
        // earlier, which must come first or coders.get would return null.
        this.addArrayCoder(buildBinaryClass0(0, Object[].class), new ArrayBinaryCoder(this, classes.get(Object.class)));
        this.addArrayCoder(buildBinaryClass0(0, StackTraceElement[].class), new ArrayBinaryCoder(
                coders.get(StackTraceElement.class), classes.get(StackTraceElement.class)));
    }

    /**
     * Registers a map class plus the classes of its keySet, values and entrySet views and of one
     * entry, taking ids id+1 to id+5 and returning id+5. Without the pair put in first, next() on
     * the empty entry set would throw NoSuchElementException.
     */
    private int addMapCoder(int id, Map<Object, Object> map) {
        map.put("test", "test"); // 放入一个元素，以便取得Entry的实际类型
        this.createCoder(buildBinaryClass0(++id, map.getClass()));
        this.addCoder(new SpecialSetBinaryCoder(buildBinaryClass0(++id, map.keySet().getClass()), this));
        this.addCoder(new SpecialListBinaryCoder(buildBinaryClass0(++id, map.values().getClass()), this));
        this.addCoder(new SpecialSetBinaryCoder(buildBinaryClass0(++id, map.entrySet().getClass()), this));
        this.addCoder(new SpecialEntryBinaryCoder(buildBinaryClass0(++id, map.entrySet().iterator().next().getClass()),
                this));
        return id;
    }

    /**
     * Fills the two mark-indexed tables used by decode and SelfArrayDecoder. A mark with no entry
     * yields null, and the dispatch then throws NullPointerException; a mark outside 0..63,
     * including a negative byte, throws ArrayIndexOutOfBoundsException. Types that need a class
     * lookup share one instance of each inner decoder, because the class comes from the data after
     * the mark.
     */
    private final void initDecoders() {
        SelfArrayDecoder saDecoder = new SelfArrayDecoder();
        SelfObjDecoder soDecoder = new SelfObjDecoder();
        SelfNativeDecoder snDecoder = new SelfNativeDecoder();
        // 以下int顺序无意义
        decoders[Binary3Type.NULL] = NullBinaryCoder.INSTANCE;
        // Both boolean marks go to the same coder, which receives the mark and can tell true from
        // false by it.
        decoders[Binary3Type.bool.FALSE] = BoolBinaryCoder.INSTANCE; // 0000 0100
        decoders[Binary3Type.bool.TRUE] = BoolBinaryCoder.INSTANCE; // 0000 0101
        decoders[Binary3Type.BYTE] = ByteBinaryCoder.INSTANCE;
        decoders[Binary3Type.SHORT] = ShortBinaryCoder.INSTANCE;
        decoders[Binary3Type.CHAR] = CharBinaryCoder.INSTANCE;
        decoders[Binary3Type.INT] = IntBinaryCoder.INSTANCE;
        decoders[Binary3Type.LONG] = LongBinaryCoder.INSTANCE;
        decoders[Binary3Type.FLOAT] = FloatBinaryCoder.INSTANCE;
        decoders[Binary3Type.DOUBLE] = DoubleBinaryCoder.INSTANCE;
        decoders[Binary3Type.STR] = StrBinaryCoder.INSTANCE;
        // An ARRAY mark is followed by a length and an element mark; SelfArrayDecoder reads both.
        decoders[Binary3Type.ARRAY] = saDecoder;
        // CLASS marks are followed by a class name and NATIVE marks by a 16-bit id. Collection,
        // map and plain object marks share one decoder, which only resolves the class and then
        // hands the same mark on to that class's coder.
        decoders[Binary3Type.COLLECTION_CLASS] = soDecoder;
        decoders[Binary3Type.MAP_CLASS] = soDecoder;
        decoders[Binary3Type.OBJ_CLASS] = soDecoder;
        decoders[Binary3Type.COLLECTION_NATIVE] = snDecoder;
        decoders[Binary3Type.MAP_NATIVE] = snDecoder;
        decoders[Binary3Type.OBJ_NATIVE] = snDecoder;

        SelfObjArrayDecoder soaDecoder = new SelfObjArrayDecoder();
        SelfNativeArrayDecoder snaDecoder = new SelfNativeArrayDecoder();
        // Indexed by the element mark that follows an array's length; boolean elements use BOOL,
        // not the FALSE and TRUE value marks.
        arrayDecoders[Binary3Type.BOOL] = BoolsCoder.INSTANCE;
        arrayDecoders[Binary3Type.BYTE] = BytesCoder.INSTANCE;
        arrayDecoders[Binary3Type.SHORT] = ShortsCoder.INSTANCE;
        arrayDecoders[Binary3Type.CHAR] = CharsCoder.INSTANCE;
        arrayDecoders[Binary3Type.INT] = IntsCoder.INSTANCE;
        arrayDecoders[Binary3Type.LONG] = LongsCoder.INSTANCE;
        arrayDecoders[Binary3Type.FLOAT] = FloatsCoder.INSTANCE;
        arrayDecoders[Binary3Type.DOUBLE] = DoublesCoder.INSTANCE;
        arrayDecoders[Binary3Type.STR] = StrsCoder.INSTANCE;
        // The element class of a nested array is given by name, as for an object array, so ARRAY
        // and the three CLASS marks share SelfObjArrayDecoder.
        arrayDecoders[Binary3Type.ARRAY] = soaDecoder;
        arrayDecoders[Binary3Type.COLLECTION_CLASS] = soaDecoder;
        arrayDecoders[Binary3Type.MAP_CLASS] = soaDecoder;
        arrayDecoders[Binary3Type.OBJ_CLASS] = soaDecoder;
        arrayDecoders[Binary3Type.COLLECTION_NATIVE] = snaDecoder;
        arrayDecoders[Binary3Type.MAP_NATIVE] = snaDecoder;
        arrayDecoders[Binary3Type.OBJ_NATIVE] = snaDecoder;
    }

    /**
     * Registers clz with no native id.
     */
    public final Binary3Class buildBinaryClass(Class<?> clz) {
        return buildBinaryClass(0, clz);
    }

    /**
     * 构建指定ID的binary3类，用于生成本地id.
     * @param id      本地ID
     * @param clz     Class
     * @return Binary3Class
     */
    public final Binary3Class buildBinaryClass(int id, Class<?> clz) {
        // Public entry for caller-defined types. Array classes are refused with null and get their
        // coder through getCoder's array path. A positive id is shifted by BASE_ID, so 7 becomes
        // 519; 0 or a negative id passes through unchanged and gets no nativeClasses slot. The
        // shifted id only takes effect if clz was not registered before.
        if (clz.isArray()) {
            return null;
        }
        if (id > 0) {
            id += BASE_ID;
        }
        return buildBinaryClass0(id, clz);
    }

    /**
     * Returns the existing Binary3Class for clz, or creates one and indexes it by class and hash.
     * A class that is already registered keeps its first instance and native id even when a
     * different id is passed, though a positive id still points at that instance in nativeClasses.
     * BASE_ID is not added here.
     */
    final Binary3Class buildBinaryClass0(int id, Class<?> clz) {
        Binary3Class bc = classes.get(clz);
        if (bc == null) {
            bc = new Binary3Class(id, clz);
            classes.put(clz, bc);
            hashClasses.put(bc.clazzHash, bc);
        }
        if (id > 0) {
            this.nativeClasses.set(id, bc);
        }
        return bc;
    }

    /**
     * Picks a generic coder by the class's kind, checking collection, then map, then error, then
     * Map.Entry, with BaseObjBinaryCoder as the fallback; a class matching several kinds gets the
     * first match. The coder is registered under every key at once but not initialized here;
     * getCoder or init does that.
     */
    public final Binary3Coder createCoder(Binary3Class bc) {
        Binary3Coder c;
        if (bc.isCollection()) {
            c = new CollectionBinaryCoder(bc, this);
        } else if (bc.isMap()) {
            c = new MapBinaryCoder(bc, this);
        } else if (bc.isError()) {
            c = new ErrorBinaryCoder(bc, this);
        } else if (Map.Entry.class.isAssignableFrom(bc.clz)) {
            c = new SpecialEntryBinaryCoder(bc, this);
        } else {
            c = new BaseObjBinaryCoder(bc, this);
        }
        this.addCoder(bc, c);
        return c;
    }

    /**
     * Builds the coder for an array class from its component type, registering the component class
     * with id 0 first. If the component is final or is itself an array, all elements share the
     * component's coder. Otherwise this manager is the element coder and dispatches on each
     * element's runtime class. Example: String[][] has component String[], so its elements use the
     * registered String[] coder.
     */
    private final ArrayBinaryCoder createArrayCoder(Binary3Class bc) {
        final Class<?> cz = bc.clz.getComponentType();
        Binary3Class cbc = buildBinaryClass0(0, cz);
        Binary3Coder coder;
        if (cz.isArray() || Modifier.isFinal(cz.getModifiers())) {
            coder = this.getCoder(cz);
        } else {
            coder = this;
        }
        ArrayBinaryCoder abc = new ArrayBinaryCoder(coder, cbc);
        this.addArrayCoder(bc, abc);
        return abc;
    }

    /**
     * Registers a coder under the Binary3Class it carries.
     */
    public final void addCoder(ObjBinaryCoder binaryCoder) {
        addCoder(binaryCoder.getBclz(), binaryCoder);
    }

    /**
     * Stores the coder under its class and hash, and also under its native id when that id is
     * positive; an existing entry under any of these keys is replaced.
     */
    private final void addCoder(Binary3Class bc, Binary3Coder codec) {
        Class<?> key = bc.clz;
        if (bc.nativeId > 0) {
            nativeCoders.set(bc.nativeId, codec);
        }
        this.coders.put(key, codec);
        this.hashCoders.put(bc.clazzHash, codec);
    }

    /**
     * Array coders are never indexed by native id.
     */
    private final void addArrayCoder(Binary3Class bc, ArrayBinaryCoder codec) {
        Class<?> key = bc.clz;
        this.coders.put(key, codec);
        this.hashCoders.put(bc.clazzHash, codec);
    }

    /**
     * Only the hash is indexed, because a class that cannot be loaded has no Class object to key
     * on. Later lookups of that hash skip the name read and the load attempt.
     */
    private final void addUnknownCoder(long clazzHash) {
        this.hashCoders.put(clazzHash, unknownCoder);
    }

    // 获取字段处理器
    public BinaryFieldHandler getFieldHandler() {
        // May be null when the no-argument constructor was used.
        return handler;
    }

    /**
     * 获取编解码器，如果没有则生成.
     * @param clz 类
     * @return Binary3Coder
     */
    public final Binary3Coder getCoder(Class<?> clz) {
        // Fast path without the lock while no coder is being built. createCoder registers a coder
        // before its init runs, so while initing is non-zero a found coder may still be
        // uninitialized; the lookup then falls through to the lock, which waits for the build to
        // finish.
        Binary3Coder rs = coders.get(clz);
        if (rs != null && initing == 0) {
            return rs;
        }
        // The map is read again inside the lock, since another thread may have built the coder
        // while this one waited. The lock is reentrant, so a coder that asks for its own class
        // during init gets the registered, not yet initialized instance instead of a second build.
        synchronized (this) {
            if ((rs = coders.get(clz)) != null) {
                return rs;
            }
            Binary3Class bc = buildBinaryClass0(0, clz);
            // initing counts builds in progress, nested ones included, and the finally block
            // restores it even on failure.
            initing++;
            try {
                if (clz.isArray()) {
                    rs = createArrayCoder(bc);
                } else {
                    rs = createCoder(bc);
                }
                // init runs after registration, so self-referencing types can resolve their own
                // coder during it.
                if (rs instanceof Initializable) {
                    ((Initializable) rs).init();
                }
            } catch (RuntimeException | Error e) {
                // 初始化失败的编解码器不留用
                coders.remove(clz, rs);
                // remove(key, value) drops an entry only while it still holds the failed coder.
                // The Binary3Class stays registered, so a later getCoder retries the build. A
                // failure in a nested build propagates and removes the outer coder as well.
                hashCoders.remove(bc.clazzHash, rs);
                throw e;
            } finally {
                initing--;
            }
        }
        return rs;
    }

    /**
     * Null becomes the single NULL mark byte; any other value is written by the coder for its
     * exact runtime class, which is built on first use.
     */
    @Override
    public final void encode(Object o, OutputDataView output) {
        if (o == null) {
            output.writeByte(Binary3Type.NULL);
        } else {
            getCoder(o.getClass()).encode(o, output);
        }
    }

    /**
     * Reads the one-byte type mark, then dispatches on it.
     */
    public final Object decode(InputDataView input) {
        int mark = input.readByte();
        return decode(mark, input);
    }

    @Override
    public Object decode(int mark, InputDataView input) {
        // The mark indexes the 64-slot table directly, and the chosen decoder receives it again
        // because one decoder can serve several marks.
        return decoders[mark].decode(mark, input);
    }

    /**
     * Class.forName also initializes the class. Only ClassNotFoundException becomes null; linkage
     * or initializer errors propagate to the caller.
     */
    private static final Class<?> name2Class(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // 数组 native类型
    private final class SelfNativeArrayDecoder implements ArrayCoder {
        @Override
        public void encode(Object o, OutputDataView output) {
            // no use
        }

        /**
         * Decodes an object array whose element class is given by the native id after the element
         * mark; each element follows with its own mark. A NULL mark leaves the slot null, and any
         * other mark is decoded through the manager by the element's own type. An unknown id
         * throws before any element is read. Example: len 3 with marks NULL, INT, NULL yields an
         * array of null, the int value, null.
         */
        @Override
        public final Object decode(int len, int mark, InputDataView input) {
            int nid = input.readUnsignedShort();
            Binary3Class bc = nativeClasses.rawget(nid);
            if (bc == null)
                throw new RuntimeException("undefind native class type:" + nid);

            Object[] array = bc.newArray(len);
            byte mark2;
            for (int i = 0; i < len; i++) {
                if ((mark2 = input.readByte()) != Binary3Type.NULL) {
                    array[i] = Binary3CoderMgr.this.decode(mark2, input);
                }
            }
            return array;
        }
    }

    // 数组 obj类型的
    private final class SelfObjArrayDecoder implements ArrayCoder {
        @Override
        public void encode(Object o, OutputDataView output) {
            // no use
        }

        @Override
        public final Object decode(int len, int mark, InputDataView input) {
            // Resolves a Binary3Class the way SelfObjDecoder resolves a coder. The read position
            // is marked after the name mark, so on a hash miss the full name can be reread from
            // its start. A name that cannot be loaded falls back to Object's class, giving an
            // Object[], and that fallback is cached under the hash; a loadable class is registered
            // with id 0.
            int nameMark = input.readByte() & 0xFF;
            input.markReadPos();
            long clzHash = Binary3Util.readNameHash(nameMark, input);
            Binary3Class bc = hashClasses.get(clzHash);
            Class<?> kl;
            if (bc == null) {
                input.resetReadMark();
                String name = Binary3Util.readName(nameMark, input);
                if ((kl = name2Class(name)) == null) {
                    bc = classes.get(Object.class);
                    hashClasses.put(clzHash, bc); // 二次使用进入map
                } else {
                    bc = buildBinaryClass0(0, kl);
                }
            }
            Object[] array = bc.newArray(len);
            byte mark2;
            for (int i = 0; i < len; i++) {
                if ((mark2 = input.readByte()) != Binary3Type.NULL) {
                    array[i] = Binary3CoderMgr.this.decode(mark2, input);
                }
            }
            return array;
        }
    }

    private final class SelfNativeDecoder implements Binary3Coder {
        @Override
        public void encode(Object o, OutputDataView output) {
            // no use
        }

        /**
         * An unknown id throws a RuntimeException with the input left just past the id. The id is
         * read as unsigned 16 bits, so only native ids 0 to 65535 can be resolved here.
         */
        @Override
        public final Object decode(int mark, InputDataView input) {
            int rpos = input.readPos(); // 记录位置，解码器需从类型ID处开始读取
            int nid = input.readUnsignedShort();
            Binary3Coder bc = nativeCoders.rawget(nid);
            if (bc == null)
                throw new RuntimeException("undefind native class type:" + nid);

            input.readPos(rpos);
            return bc.decode(mark, input);
        }
    }

    private final class SelfObjDecoder implements Binary3Coder {
        @Override
        public void encode(Object o, OutputDataView output) {
            // no use
        }

        /**
         * Resolves a coder from the class hash after the mark. On a miss it rereads the full name
         * and gets the coder through getCoder, or falls back to unknownCoder, cached under the
         * hash, when the class cannot be loaded. The input is always rewound to the name before
         * the coder runs, so each coder reads the name itself.
         */
        @Override
        public Object decode(int mark, InputDataView input) {
            int rpos = input.readPos(); // 记录位置，解码器需从类名处开始读取
            int nameMark = input.readByte() & 0xFF;
            input.markReadPos();
            long clzHash = Binary3Util.readNameHash(nameMark, input);
            Binary3Coder bc = hashCoders.get(clzHash);
            // A hit found while any build is in progress is read again under the lock, which
            // blocks until that getCoder call finishes. If the build failed, the entry may be
            // gone, and the name path below then builds the coder or falls back.
            if (bc != null && initing > 0) {
                synchronized (Binary3CoderMgr.this) { // 等待初始化完成
                    bc = hashCoders.get(clzHash);
                }
            }
            Class<?> kl;
            if (bc == null) {
                input.resetReadMark();
                String name = Binary3Util.readName(nameMark, input);
                if ((kl = name2Class(name)) == null) {
                    bc = unknownCoder;
                    addUnknownCoder(clzHash); // 二次使用进入map
                } else {
                    // getCoder builds the coder and registers it under the class's own hash.
                    bc = getCoder(kl);
                }
            }
            input.readPos(rpos);
            return bc.decode(mark, input);
        }
    }

    private final class SelfArrayDecoder implements Binary3Coder {
        @Override
        public void encode(Object o, OutputDataView output) {
            // no use
        }

        @Override // 最高支持int长度
        public Object decode(int mark, InputDataView input) {
            // The array header is a variable-length int count followed by the element mark that
            // selects the array decoder; for example, an INT element mark sends len and mark to
            // IntsCoder.
            int len = VBufUtil.decodeNumberInt(input);
            mark = input.readByte();
            return arrayDecoders[mark].decode(len, mark, input);
        }
    }
}
