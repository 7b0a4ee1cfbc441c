/*
 * Supports a binary serializer. It gathers a class's fields from the top superclass down, and
 * writes and skips a class-type header whose layout depends on whether a native id is set. It also
 * computes base-31 rolling hashes over field names and name bytes, and readNameHash matches
 * getNameHash for the same bytes.
 */
package v.binary3.util;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import v.binary3.Binary3Class;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.helper.StrUtil;

public class Binary3Util {

    public static final List<Field> getAllFields(Class<?> clazz) {
        List<Field> fList = new LinkedList<>();
        getAllFields(clazz, fList);
        return fList;
    }

    private static final void getAllFields(Class<?> clazz, List<Field> list) {
        // Recursing before adding puts superclass fields ahead of subclass fields; Object's own
        // declared fields are included too.
        if (clazz != Object.class) {
            getAllFields(clazz.getSuperclass(), list);
        }
        // add all current fields;
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            list.add(field);
        }
    }


    public static final void writeClazzType(Binary3Class binfo, OutputDataView output) {
        output.writeByte(binfo.type);
        // A nativeId of zero or less selects the name form: a length byte followed by the name
        // bytes.
        if (binfo.nativeId > 0) {
            output.writeShort(binfo.nativeId);
        } else {
            output.writeByte(binfo.nameLength);
            output.write(binfo.name);
        }
    }

    public static final int getFieldHash(Field f) {
        // The hash depends only on the simple class name and field name, so the package plays no
        // part.
        String clazzName = f.getDeclaringClass().getSimpleName();
        String fieldName = f.getName();
        StringBuilder sb = new StringBuilder(clazzName.length() + 1 + fieldName.length());
        sb.append(clazzName).append('.').append(fieldName);
        int fhash = 0;
        for (char ch : StrUtil.getSBRawValue(sb)) {
            fhash = 31 * fhash + ch;
        }
        return fhash;
    }

    public static final long getNameHash(byte[] bytes) {
        long nameHash = 0;
        for (byte bb : bytes) {
            // Bytes are signed, so values above 0x7F add negatively; {1, 2} gives 1*31+2 = 33.
            nameHash = nameHash * 31 + bb;
        }
        return nameHash;
    }

    public static final void passClassInfo(Binary3Class binfo, InputDataView input) {
        if (binfo.nativeId > 0) {
            // Skips 2 bytes for the native id, or one length byte plus nameLength, mirroring
            // writeClazzType after its type byte.
            input.readPos(input.readPos() + 2);
        } else {
            input.readPos(input.readPos() + 1 + binfo.nameLength);
        }
    }

    public static final long readNameHash(int len, InputDataView input) {
        long nameHash = 0;
        for (int i = 0; i < len; i++) {
            nameHash = nameHash * 31 + input.readByte();
        }
        return nameHash;
    }

    public static final String readName(int len, InputDataView input) {
        char[] nameChars = new char[len];
        for (int i = 0; i < len; i++) {
            // A negative byte sign-extends, so -1 becomes char 0xFFFF.
            nameChars[i] = (char) input.readByte();
        }
        return StrUtil.newStr(nameChars);
    }

}
