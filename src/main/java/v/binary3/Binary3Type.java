/*
 * Defines one-byte type tags whose base kinds are multiples of four, which leaves the low two bits
 * free for variants such as the native and class forms of collections, maps and objects.
 */
package v.binary3;

public class Binary3Type {
	/**
	 * Masking with this clears the two variant bits, so COLLECTION_CLASS (42) & 0xfc gives
	 * COLLECTION (40).
	 */
	public static final int TYPE_MASK = 0xfc;
	
	public static final int NULL = 0;

	public static final int BOOL = 1 << 2;

	public static final int BYTE = 2 << 2;

	public static final int SHORT = 3 << 2;

	public static final int CHAR = 4 << 2;

	public static final int INT = 5 << 2;

	public static final int LONG = 6 << 2;

	public static final int FLOAT = 7 << 2;

	public static final int DOUBLE = 8 << 2;

	public static final int STR = 9 << 2;

	public static final int COLLECTION = 10 << 2;
	
	public static final int COLLECTION_NATIVE = COLLECTION + 1;
	
	public static final int COLLECTION_CLASS = COLLECTION + 2;

	public static final int MAP = 11 << 2;
	
	public static final int MAP_NATIVE = MAP + 1;
	
	public static final int MAP_CLASS = MAP + 2;

	public static final int OBJ = 12 << 2;
	
	public static final int OBJ_NATIVE = OBJ + 1;
	
	public static final int OBJ_CLASS = OBJ + 2;
	
	public static final int ARRAY = 13 << 2;
	
	public static final class bool {
		/**
		 * The boolean value sits in the low bit, so false is 4 and true is 5.
		 */
		public static final int FALSE = BOOL;
		
		public static final int TRUE = BOOL+1;
	}
	
}
