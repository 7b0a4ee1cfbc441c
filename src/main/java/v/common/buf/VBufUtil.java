/*
 * Writes and reads zigzag variable-length longs, low 7-bit group first, with the high bit set on
 * each byte except the last.
 */
package v.common.buf;

/**
 * 变长数字：zigzag 编码后每字节 7 位，低位在前，最高位表示后面还有字节.
 */
public final class VBufUtil {
    private VBufUtil() {}

    public static void encodeNumber(long v, OutputDataView out) {
        // Zigzag maps 0, -1, 1, -2 to 0, 1, 2, 3, so small negatives stay short. For example, -3
        // becomes 5.
        long z = (v << 1) ^ (v >> 63);
        while ((z & ~0x7FL) != 0) {
            out.writeByte((int) (z & 0x7F) | 0x80);
            z >>>= 7;
        }
        out.writeByte((int) z);
    }

    public static long decodeNumber(InputDataView in) {
        long z = 0;
        int shift = 0;
        byte b;
        do {
            b = in.readByte();
            z |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while (b < 0);
        // For example, 300 becomes 600, written as 0xD8, 0x04, then read back as 600 and
        // unzigzagged to 300.
        return (z >>> 1) ^ -(z & 1);
    }

    public static int decodeNumberInt(InputDataView in) {
        // Keeps only the low 32 bits.
        return (int) decodeNumber(in);
    }
}
