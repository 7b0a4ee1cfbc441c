/*
 * Serializes a java.sql.Timestamp as two numbers: the millisecond time, then the nanosecond part.
 * Decoding reads them in that same order.
 */
package v.binary3.coder.common.date;

import java.sql.Timestamp;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.ObjBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public class TimestampBinaryCoder extends ObjBinaryCoder {

    public TimestampBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected void encodeContent(Object obj, OutputDataView out) {
        VBufUtil.encodeNumber(((Timestamp) obj).getTime(), out);
        // getTime holds only millisecond precision, so the fractional second is written as a
        // separate number to keep sub-millisecond digits.
        VBufUtil.encodeNumber(((Timestamp) obj).getNanos(), out);
    }

    @Override
    protected Object decodeContent(InputDataView in) {
        long time = VBufUtil.decodeNumber(in);
        Timestamp ts = new Timestamp(time);
        // Timestamp(long) sets nanos only from the milliseconds, so setNanos replaces them with
        // the full written value. Example: 123456789 restores .123456789 rather than .123.
        ts.setNanos(VBufUtil.decodeNumberInt(in));
        return ts;
    }

}
