/*
 * Writes big-endian primitives into a byte array that starts at 64 bytes and grows as needed.
 * Wider writes split into byte writes, high part first, matching InputDataView's read order.
 * toByteArray returns a copy of only the bytes written.
 */
package v.common.buf;

import java.util.Arrays;

/**
 * 写入自动增长的字节数组，高位在前（同 DataOutput）.
 */
public class OutputDataView {
    private byte[] buf = new byte[64];
    private int pos;

    private void ensure(int n) {
        if (pos + n > buf.length) {
            // Doubles the array, or grows to the exact need if that is larger: 60 bytes used in
            // 64, then 200 more, gives 260.
            buf = Arrays.copyOf(buf, Math.max(buf.length << 1, pos + n));
        }
    }

    public void writeByte(int v) {
        ensure(1);
        // The cast keeps the low 8 bits, so callers may pass unmasked values.
        buf[pos++] = (byte) v;
    }

    public void writeShort(int v) {
        writeByte(v >>> 8);
        writeByte(v);
    }

    public void writeInt(int v) {
        writeShort(v >>> 16);
        writeShort(v);
    }

    public void writeFloat(float v) {
        writeInt(Float.floatToIntBits(v));
    }

    public void writeDouble(double v) {
        long bits = Double.doubleToLongBits(v);
        writeInt((int) (bits >>> 32));
        writeInt((int) bits);
    }

    public void write(byte[] b) {
        ensure(b.length);
        System.arraycopy(b, 0, buf, pos, b.length);
        pos += b.length;
    }

    /** 已写入的字节 */
    public byte[] toByteArray() {
        return Arrays.copyOf(buf, pos);
    }
}
