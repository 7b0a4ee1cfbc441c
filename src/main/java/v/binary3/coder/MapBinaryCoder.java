/*
 * Writes a map as its entry count followed by each key and then its value. Decoding creates an
 * empty instance of the described class and puts each decoded pair into it.
 */
package v.binary3.coder;

import java.util.Map;
import java.util.Map.Entry;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public class MapBinaryCoder extends ObjBinaryCoder {
	public MapBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
		super(bc, mgr);
	}

	@Override
	protected void encodeContent(Object object, OutputDataView output) {
		Map<?, ?> map = (Map<?, ?>) object;

		VBufUtil.encodeNumber(map.size(), output);

		for (Entry<?, ?> entry : map.entrySet()) {
			mgr.encode(entry.getKey(), output);

			// Only values get the NULL-tag treatment; keys go straight to the manager.
			Object value = entry.getValue();

			if (value == null) {
				output.writeByte(Binary3Type.NULL);
			} else {
				mgr.encode(value, output);
			}
		}
	}

	@Override
	protected Object decodeContent(InputDataView input) {
		int len = VBufUtil.decodeNumberInt(input);

		@SuppressWarnings("unchecked")
		Map<Object, Object> map = (Map<Object, Object>) bclz.newInstance();

		for (int i = 0; i < len; i++) {
			// key
			int type = input.readByte();

			// The key is decoded with no NULL check, which matches the encoder, since the encoder
			// also writes keys with no null handling.
			Object key = mgr.decode(type, input);

			// value
			type = input.readByte();

			if (type == Binary3Type.NULL) {
				map.put(key, null);
			} else {
				Object value = mgr.decode(type, input);
				map.put(key, value);
			}
		}
		return map;
	}
}
