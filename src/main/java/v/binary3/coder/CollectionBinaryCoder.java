/*
 * Writes a collection as its element count followed by each element in iteration order. Decoding
 * creates an empty instance of the described class and adds the decoded elements in that same
 * order.
 */
package v.binary3.coder;

import java.util.Collection;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public class CollectionBinaryCoder extends ObjBinaryCoder {
	public CollectionBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
		super(bc, mgr);
	}
	
	@Override
	protected void encodeContent(Object object, OutputDataView output) {
		Collection<?> col = (Collection<?>) object;

		VBufUtil.encodeNumber(col.size(), output);

		for (Object obj : col) {
			if (obj == null) {
				// A null element is written as a single NULL tag byte with no body.
				output.writeByte(Binary3Type.NULL);
			} else {
				mgr.encode(obj, output);
			}
		}
	}
	
	@Override
	protected Object decodeContent(InputDataView input) {
		int len = VBufUtil.decodeNumberInt(input);
		
		@SuppressWarnings("unchecked")
		Collection<Object> col = (Collection<Object>) bclz.newInstance();

		for (int i = 0; i < len; i++) {
			// Each element starts with a tag byte; NULL gives a null element, and any other tag is
			// passed to the manager, which decodes the rest.
			int type = input.readByte();

			if (type == Binary3Type.NULL) {
				col.add(null);
			} else {
				Object object = mgr.decode(type, input);
				col.add(object);
			}
		}

		return col;
	}
}
