/*
 * Decodes arrays, objects, maps and collections into generic containers when no class-specific
 * coder is used, skipping the class information that precedes each. Arrays become Object[],
 * collections a LinkedList, maps a LinkedHashMap, and objects a LinkedHashMap from field hash to
 * value; nested values go back through the manager. encode writes nothing.
 */
package v.binary3.coder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import v.binary3.Binary3Coder;
import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class UnknownBinaryCoder implements Binary3Coder{
	protected final Binary3CoderMgr mgr;

	public UnknownBinaryCoder(Binary3CoderMgr mgr) {
		this.mgr = mgr;
	}
	
	@Override
	public void encode(Object object, OutputDataView output) {}
	
	@Override
	public Object decode(int type, InputDataView input) {
		switch (Binary3Type.TYPE_MASK & type) {
		case Binary3Type.ARRAY:// array
			// Java evaluates arguments left to right, so the length is read before the byte that
			// decodeArray uses to skip the element class information.
			return decodeArray(VBufUtil.decodeNumberInt(input), input.readByte(), input);
		case Binary3Type.OBJ:// obj
			passClassInfo(type, input);
			return decodeObj(VBufUtil.decodeNumberInt(input), input);
		case Binary3Type.MAP:// map 
			passClassInfo(type, input);
			return decodeMap(VBufUtil.decodeNumberInt(input), input);
		case Binary3Type.COLLECTION: // collection
			passClassInfo(type, input);
			return decodeList(VBufUtil.decodeNumberInt(input), input);
		default:
			// Any type whose masked bits match none of the four cases stops decoding with an
			// exception.
			throw new RuntimeException("unknown type:" + type);
		}
	}
	
	private final Object decodeArray(int len, int type, InputDataView input) {
		passClassInfo(type, input);
		
		// Zero yields an empty array; a negative count fails before any element is read.
		if (len < 0) {
			throw new RuntimeException("invalid array length:" + len);
		}
		
		List<Object> arrays = new ArrayList<Object>();
		for (int i = 0; i < len; i++) {
			int tp = input.readByte();
			
			
			if(tp == Binary3Type.NULL){
				arrays.add(null);
				continue;
			}
			
			arrays.add(mgr.decode(tp, input));
		}
		return arrays.toArray(new Object[arrays.size()]);
	}
	
	private final Object decodeList(int len, InputDataView input) {
		List<Object> list = new LinkedList<Object>();

		for (int i = 0; i < len; i++) {
			int type = input.readByte();

			if (type == Binary3Type.NULL) {
				list.add(null);
			} else {
				Object object = mgr.decode(type, input);
				list.add(object);
			}
		}
		
		return list;
	}
	
	// MapBinaryCoder.decodeContent
	private final Object decodeMap(int len, InputDataView input) {
		Map<Object, Object> map = new LinkedHashMap<Object, Object>();

		for (int i = 0; i < len; i++) {
			// key
			int type = input.readByte();

			// Keys go to the manager without the NULL test applied to values; a repeated key
			// replaces the earlier value but keeps its first position.
			Object key = mgr.decode(type, input);

			// value
			type = input.readByte();

			Object value = null;
			if (type != Binary3Type.NULL) {
				value = mgr.decode(type, input);
			}
			
			map.put(key, value);
		}
		return map;
	}
	
	private final Object decodeObj(int len, InputDataView input) {
		Map<Integer,Object> map = new LinkedHashMap<Integer,Object>();

		for (int i = 0; i < len; i++) {
			// field hash
			int fieldHash = input.readInt();
			
			// value
			int type = input.readByte();
			
			Object obj = null;
			
			if(type != Binary3Type.NULL){
				obj = mgr.decode(type, input);
			}
			
			// Entries keep stream order; a repeated field hash overwrites the earlier value.
			map.put(fieldHash, obj);
		}
		
		return map;
	}
	
	// skips the class info: two bytes when the low bit is set, otherwise a length-prefixed block
	private static final void passClassInfo(int type, InputDataView input) {
		if ((type & 1) == 1) {
				// skip it !
				input.readPos(input.readPos() + 2);
		} else {
			// skip it !
			int len = input.readByte() & 0xFF;

			input.readPos(input.readPos() + len);
		}
	}
}
