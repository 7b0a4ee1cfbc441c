/*
 * Resolves names in Class.getName form, including primitive names that Class.forName cannot load,
 * and returns null for an unknown class.
 */
package v.common.helper;

/**
 * 反射工具.
 */
public final class ReflectUtil {
    private static final Class<?>[] PRIMITIVES = { boolean.class, byte.class, short.class, char.class, int.class,
            long.class, float.class, double.class, void.class };

    private ReflectUtil() {}

    /**
     * 按 Class.getName() 的名称取类，含基本类型；没有时返回 null.
     */
    public static Class<?> getClassByName(String name) {
        for (Class<?> c : PRIMITIVES) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        try {
            // The one-argument forName initializes the class and uses the caller's loader.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
