/*
 * Copies characters out of a String or StringBuilder into new arrays and builds a String from
 * chars. Changing a returned array leaves its source unchanged.
 */
package v.common.helper;

/**
 * 字符串工具.
 */
public final class StrUtil {
    private StrUtil() {}

    /** 字符串的字符 */
    public static char[] getStrRawValue(String str) {
        return str.toCharArray();
    }

    /** StringBuilder 中的字符 */
    public static char[] getSBRawValue(StringBuilder sb) {
        char[] chars = new char[sb.length()];
        sb.getChars(0, chars.length, chars, 0);
        return chars;
    }

    public static String newStr(char[] chars) {
        return new String(chars);
    }
}
