package v.binary3;

import java.lang.reflect.Field;

public interface BinaryFieldHandler {
	/** whether the field may be serialized */
	boolean allowField(Field field);
}
