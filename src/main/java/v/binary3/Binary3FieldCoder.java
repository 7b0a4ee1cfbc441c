package v.binary3;

import java.lang.reflect.Field;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public interface Binary3FieldCoder {
	/** encode */
	public void encode(Object obj, OutputDataView output);

	/** decode */
	public void decode(Object obj, InputDataView input);

	/** get field hash. */
	public int getFieldHash();

	/** get cached field */
	public Field getField();
}
