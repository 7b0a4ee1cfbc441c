/*
 * Adapts an ArrayCoder to the Binary3Coder interface so arrays travel like other values. Encoding
 * is handed whole to the wrapped coder, which writes the ARRAY tag, the length and the element
 * type itself. Decoding expects the caller to have already consumed the leading ARRAY byte. It
 * reads the length and one element-type byte here and passes both on. Shared instances cover the
 * primitive and string arrays, and the public constructor builds one for object arrays.
 */
package v.binary3.coder.array;

import v.binary3.Binary3Class;
import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

/**
 * 数组 二进制编解码器
 *
 */
public final class ArrayBinaryCoder implements Binary3Coder {

	private ArrayBinaryCoder(ArrayCoder coder) {
		this.coder = coder;
	}

	public ArrayBinaryCoder(Binary3Coder coder, Binary3Class comBclz) {
		// Object arrays: each element is encoded by coder, and comBclz describes the component
		// class written as the element type.
		this(new ObjsCoder(coder, comBclz));
	}

	protected final ArrayCoder coder;

	@Override
	public void encode(Object val, OutputDataView out) {
		coder.encode(val, out);
	}

	@Override
	public Object decode(int type, InputDataView buf) {
		// Length comes before the element-type byte, matching the order every encode writes them
		// after the ARRAY tag.
		int len = VBufUtil.decodeNumberInt(buf);
		return coder.decode(len, buf.readByte(), buf);
	}

	/**
	 * The wrapped coders hold no fields, so one shared instance per element type is reused
	 * everywhere.
	 */
	public static final ArrayBinaryCoder BOOLS_CODER = new ArrayBinaryCoder(BoolsCoder.INSTANCE);
	public static final ArrayBinaryCoder BYTES_CODER = new ArrayBinaryCoder(BytesCoder.INSTANCE);
	public static final ArrayBinaryCoder SHORTS_CODER = new ArrayBinaryCoder(ShortsCoder.INSTANCE);
	public static final ArrayBinaryCoder CHARS_CODER = new ArrayBinaryCoder(CharsCoder.INSTANCE);
	public static final ArrayBinaryCoder INTS_CODER = new ArrayBinaryCoder(IntsCoder.INSTANCE);
	public static final ArrayBinaryCoder LONGS_CODER = new ArrayBinaryCoder(LongsCoder.INSTANCE);
	public static final ArrayBinaryCoder FLOATS_CODER = new ArrayBinaryCoder(FloatsCoder.INSTANCE);
	public static final ArrayBinaryCoder DOUBLES_CODER = new ArrayBinaryCoder(DoublesCoder.INSTANCE);
	public static final ArrayBinaryCoder STRS_CODER = new ArrayBinaryCoder(StrsCoder.INSTANCE);

}
