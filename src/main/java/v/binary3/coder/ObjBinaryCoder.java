/*
 * Base for coders that put class information before the body. encode writes the class descriptor
 * and then the subclass content, and decode skips that same descriptor before the subclass reads
 * the content, so both sides stay aligned.
 */
package v.binary3.coder;

import v.binary3.Binary3Class;
import v.binary3.Binary3Coder;
import v.binary3.Binary3CoderMgr;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public abstract class ObjBinaryCoder implements Binary3Coder {
	/**
	 * Class descriptor used both for the written header and, in subclasses, to create new
	 * instances on decode.
	 */
	protected final Binary3Class bclz;
	
	protected final Binary3CoderMgr mgr;

	public ObjBinaryCoder(Binary3Class bclz, Binary3CoderMgr mgr) {
		this.bclz = bclz;
		this.mgr = mgr;
	}

	public Binary3Class getBclz() {
		return bclz;
	}
	
	
	@Override
	public final void encode(Object object, OutputDataView output) {
		Binary3Util.writeClazzType(bclz, output);
		encodeContent(object, output);
	}
	
	protected abstract void encodeContent(Object object, OutputDataView output);
	
	@Override
	public final Object decode(int type, InputDataView input) {
		Binary3Util.passClassInfo(bclz, input);
		return decodeContent(input);
	}
	
	protected abstract Object decodeContent(InputDataView input);
}
