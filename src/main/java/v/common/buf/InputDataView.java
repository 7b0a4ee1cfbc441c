/*
 * Reads big-endian primitives from a fixed byte array through one cursor that each read advances.
 * Wider reads are built from byte reads, so their order fixes the byte order. Callers can rewind
 * with readPos or with markReadPos and resetReadMark. Reading past the end throws an array index
 * exception.
 */
package v.common.buf;

/**
 * 从字节数组读取，高位在前（同 DataInput）.
 */
public class InputDataView {
    private final byte[] buf;
    private int pos;
    private int mark;

    public InputDataView(byte[] buf) {
        this.buf = buf;
    }

    public byte readByte() {
        return buf[pos++];
    }

    public short readShort() {
        return (short) readUnsignedShort();
    }

    public int readUnsignedShort() {
        // The left read runs first, so the first byte becomes the high byte: 0x12, 0x34 gives
        // 0x1234. Masking stops sign extension.
        return (readByte() & 0xFF) << 8 | (readByte() & 0xFF);
    }

    public int readInt() {
        return readUnsignedShort() << 16 | readUnsignedShort();
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public double readDouble() {
        // The low word is masked to unsigned so that its sign bits do not overwrite the high word.
        return Double.longBitsToDouble((long) readInt() << 32 | (readInt() & 0xFFFFFFFFL));
    }

    /** 读满整个数组 */
    public void read(byte[] b) {
        // If fewer than b.length bytes remain, arraycopy throws and pos stays unchanged.
        System.arraycopy(buf, pos, b, 0, b.length);
        pos += b.length;
    }

    public int readPos() {
        return pos;
    }

    public void readPos(int pos) {
        this.pos = pos;
    }

    public void markReadPos() {
        mark = pos;
    }

    public void resetReadMark() {
        pos = mark;
    }
}
