/*
 * Maps TimeUnit constants to one-byte codes and back, so each unit takes a single byte in the
 * stream. Encoding compares by identity against six units and writes 7 for any other value.
 * Decoding reverses the table and treats every byte outside 1 to 6 as MICROSECONDS. The code
 * numbers are the stored format, so changing them breaks data written earlier.
 */
package v.binary3.coder.common.unit;

import java.util.concurrent.TimeUnit;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.ObjBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class TimeUnitBinaryCoder extends ObjBinaryCoder {

    public TimeUnitBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected void encodeContent(Object obj, OutputDataView out) {
        if (obj == TimeUnit.MILLISECONDS) {
            out.writeByte(1);
        } else if (obj == TimeUnit.SECONDS) {
            out.writeByte(2);
        } else if (obj == TimeUnit.NANOSECONDS) {
            out.writeByte(3);
        } else if (obj == TimeUnit.DAYS) {
            out.writeByte(4);
        } else if (obj == TimeUnit.HOURS) {
            out.writeByte(5);
        } else if (obj == TimeUnit.MINUTES) {
            out.writeByte(6);
        } else {
            // Any value not matched above, MICROSECONDS included, lands here.
            out.writeByte(7);
        }
    }

    @Override
    protected Object decodeContent(InputDataView in) {
        switch (in.readByte()) {
        case 1:
            return TimeUnit.MILLISECONDS;
        case 2:
            return TimeUnit.SECONDS;
        case 3:
            return TimeUnit.NANOSECONDS;
        case 4:
            return TimeUnit.DAYS;
        case 5:
            return TimeUnit.HOURS;
        case 6:
            return TimeUnit.MINUTES;
        }
        // Reached for code 7 and for any byte outside 1 to 6, so an unexpected code decodes as
        // MICROSECONDS instead of throwing.
        return TimeUnit.MICROSECONDS;
    }

}
