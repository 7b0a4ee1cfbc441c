/*
 * Writes a java.sql.Date as its getTime millisecond count and, on decode, builds a new Date from
 * that count, so only the instant is kept.
 */
package v.binary3.coder.common.date;

import java.sql.Date;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.ObjBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public class SqlDateBinaryCoder extends ObjBinaryCoder {

    public SqlDateBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
        super(bc, mgr);
    }

    @Override
    protected void encodeContent(Object obj, OutputDataView out) {
        VBufUtil.encodeNumber(((Date) obj).getTime(), out);
    }

    @Override
    protected Object decodeContent(InputDataView in) {
        long time = VBufUtil.decodeNumber(in);
        // The result is a fresh instance; for example, Date(0) is written as 0 and read back as an
        // equal Date(0).
        return new Date(time);
    }

}
