/*
 * Encodes and decodes objects field by field through reflection, tagging each field with its hash
 * so decoding matches fields by hash rather than by position. init must run before any encode or
 * decode: it keeps the non-final, non-static fields the manager's handler allows, picks a coder
 * for each, and fills both the ordered array and the hash map. encodeContent walks the array,
 * while decodeContent looks each hash up in the map and skips values it has no field for.
 */
package v.binary3.coder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import v.Initializable;
import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3FieldCoder;
import v.binary3.BinaryFieldHandler;
import v.binary3.field.BooleanFieldCoder;
import v.binary3.field.ByteFieldCoder;
import v.binary3.field.CharFieldCoder;
import v.binary3.field.DoubleFieldCoder;
import v.binary3.field.FieldCoder;
import v.binary3.field.FloatFieldCoder;
import v.binary3.field.IntFieldCoder;
import v.binary3.field.LongFieldCoder;
import v.binary3.field.ObjFieldCoder;
import v.binary3.field.ShortFieldCoder;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;
import v.common.util.IntHashMap;

public class BaseObjBinaryCoder extends ObjBinaryCoder implements Initializable {
	/**
	 * Keyed by field hash; a later field with the same hash replaces the earlier one here, while
	 * both stay in the fields array.
	 */
	protected final IntHashMap<Binary3FieldCoder> fieldsMap = new IntHashMap<Binary3FieldCoder>(16);
	
	protected int length;
	/**
	 * 初始化获取变量列表
	 */
	protected Binary3FieldCoder[] fields;

	public BaseObjBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
		super(bc, mgr);
	}
	
	public void init(){
		List<Field> lf = Binary3Util.getAllFields(bclz.clz);
		ArrayList<Binary3FieldCoder> fields = new ArrayList<Binary3FieldCoder>(lf.size());
		BinaryFieldHandler handler = mgr.getFieldHandler();

		for (Iterator<Field> iterator = lf.iterator(); iterator.hasNext();) {
			Field field = iterator.next();
			int modifiers = field.getModifiers();
			if (Modifier.isFinal(modifiers)/* 排除final */
					|| Modifier.isStatic(modifiers)/* 排除static */
					|| (handler != null && !handler.allowField(field))){
				continue;
			}
			field.setAccessible(true);
			Binary3FieldCoder fc = getFieldCoder(field);
			
			if(fc != null){
				fields.add(fc);
				fieldsMap.put(fc.getFieldHash(), fc);
			}
		}
		
		this.fields = fields.toArray(new FieldCoder[fields.size()]);
		this.length = this.fields.length;
	}
	
	/**
	 * get field coder. <br/>
	 * may override by descendant. <br/>
	 * @see ErrorBinaryCoder
	 */
	protected Binary3FieldCoder getFieldCoder(Field field) {
		Class<?> fc = field.getType();
		if (fc == boolean.class) {
			return new BooleanFieldCoder(mgr, field);
		} else if (fc == byte.class) {
			return new ByteFieldCoder(mgr, field);
		} else if (fc == short.class) {
			return new ShortFieldCoder(mgr, field);
		} else if (fc == char.class) {
			return new CharFieldCoder(mgr, field);
		} else if (fc == int.class) {
			return new IntFieldCoder(mgr, field);
		} else if (fc == long.class) {
			return new LongFieldCoder(mgr, field);
		} else if (fc == float.class) {
			return new FloatFieldCoder(mgr, field);
		} else if (fc == double.class) {
			return new DoubleFieldCoder(mgr, field);
		} else if (Modifier.isFinal(fc.getModifiers())) {
			return new ObjFieldCoder(mgr, field, mgr.getCoder(fc));
		}

		return new ObjFieldCoder(mgr, field);
	}
	
	@Override
	protected void encodeContent(Object object, OutputDataView output) {
		final int len = length;
		final Binary3FieldCoder[] fields = this.fields;

		// The count comes first so the reader knows how many pairs follow; each pair is an int
		// hash and then that field coder's own output.
		VBufUtil.encodeNumber(len, output);
		for (int i = 0; i < len; i++) {
			Binary3FieldCoder field = fields[i];
			output.writeInt(field.getFieldHash());
			field.encode(object, output);
		}
	}
	
	@Override
	protected Object decodeContent(InputDataView input) {
		// The instance is created before reading, so fields absent from the stream keep whatever
		// value newInstance gave them.
		Object object = bclz.newInstance();
		int len = VBufUtil.decodeNumberInt(input);
		for (int i = 0; i < len; i++) {
			int index = input.readInt();
			Binary3FieldCoder field = fieldsMap.get(index);

			// The hash matches no field of this class: its type byte is read and the value decoded
			// through the manager only to move past it, and the result is dropped.
			if (field == null) {
				// skip it !
				int type = input.readByte();
				mgr.decode(type, input);
			} else {
				field.decode(object, input);
			}
		}

		return object;
	}
}
