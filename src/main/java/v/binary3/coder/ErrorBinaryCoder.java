/*
 * Selects per-field coders for throwables. It drops the backtrace and suppressed-exception fields
 * and reads stackTrace and cause through Throwable's getters rather than from the raw fields;
 * every other field goes to the base object handling.
 */
package v.binary3.coder;

import java.lang.reflect.Field;

import v.binary3.Binary3Class;
import v.binary3.Binary3Coder;
import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3FieldCoder;
import v.binary3.field.ObjFieldCoder;

public class ErrorBinaryCoder extends BaseObjBinaryCoder {
	public ErrorBinaryCoder(Binary3Class c, Binary3CoderMgr mgr) {
		super(c, mgr);
	}
	
	/**
	 * skips backtrace and suppressedExceptions; stackTrace and cause are read
	 * through the Throwable getters.
	 */
	protected Binary3FieldCoder getFieldCoder(Field field) {
		String name = field.getName();
		if (name.equals("backtrace")) {
			return null;
		}
		
		if (name.equals("suppressedExceptions")) {
			return null;
		}
		
		// 添加原始信息
		if (name.equals("stackTrace")) {
			// getStackTrace fills in the trace when the raw field has not been populated yet, so
			// the encoded array matches what callers see.
			return new StacksFieldCoder(mgr, field, mgr.getCoder(StackTraceElement[].class));
		}

		if (name.equals("cause")) {
			// The raw cause field refers to the throwable itself when no cause was set; getCause
			// turns that into null, which avoids a self-reference.
			return new CauseFieldCoder(mgr, field);
		}
		
		return super.getFieldCoder(field);
	}
	
	private final static class StacksFieldCoder extends ObjFieldCoder{
		public StacksFieldCoder(Binary3CoderMgr mgr, Field field, Binary3Coder coder) {
			super(mgr, field, coder);
		}
		
		/**
		 * 还原stackTrace字段
		 */
		@Override
		protected Object get(Object object) {
			return ((Throwable) object).getStackTrace();
		}
	}
	
	private final static class CauseFieldCoder extends ObjFieldCoder{
		public CauseFieldCoder(Binary3CoderMgr mgr, Field field) {
			super(mgr, field);
		}
		
		/**
		 * 还原cause字段
		 */
		@Override
		protected Object get(Object object) {
			return ((Throwable) object).getCause();
		}
	}
}
