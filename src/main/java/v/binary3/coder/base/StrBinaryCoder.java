/*
 * Writes a string as the STR tag, its UTF-8 byte count and then those bytes. Decoding reads the
 * count, rejects a negative one and reads the bytes in pieces of at most READ_CHUNK.
 */
package v.binary3.coder.base;

import java.io.ByteArrayOutputStream;

import v.VContext;
import v.binary3.Binary3Coder;
import v.binary3.Binary3Type;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class StrBinaryCoder implements Binary3Coder {
    public static final StrBinaryCoder INSTANCE = new StrBinaryCoder();

    private static final int READ_CHUNK = 8192;

    private StrBinaryCoder() {}

    @Override
    public void encode(Object o, OutputDataView ov) {
        final byte[] data = ((String) o).getBytes(VContext.UTF_8);
        // The count is in UTF-8 bytes, not chars, so "é" counts as 2.
        final int len = data.length;
        ov.writeByte(Binary3Type.STR);
        VBufUtil.encodeNumber(len, ov);
        if (len > 0) ov.write(data);
    }

    @Override
    public String decode(int tag, InputDataView iv) {
        int len = VBufUtil.decodeNumberInt(iv);
        if (len < 0) throw new IllegalArgumentException("negative string length: " + len);
        if (len == 0) return "";

        if (len <= READ_CHUNK) {
            final byte[] data = new byte[len];
            iv.read(data);
            return new String(data, VContext.UTF_8);
        }

        // A large declared length is not allocated up front; the buffer grows only as bytes are
        // actually read.
        final ByteArrayOutputStream out = new ByteArrayOutputStream(READ_CHUNK);
        byte[] chunk = new byte[READ_CHUNK];
        int remaining = len;
        while (remaining > 0) {
            int n = Math.min(remaining, READ_CHUNK);
            // For 20000 bytes the chunks are 8192, 8192 and 3616. The tail gets a right-sized
            // array so the read takes no bytes past the string.
            if (n < chunk.length) chunk = new byte[n];
            iv.read(chunk);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return new String(out.toByteArray(), VContext.UTF_8);
    }

}
