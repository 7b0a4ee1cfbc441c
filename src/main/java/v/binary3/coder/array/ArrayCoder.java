package v.binary3.coder.array;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

/**
 * 数组解编码器
 *
 */
public abstract interface ArrayCoder {

    /**
     * 编码
     */
    public abstract void encode(Object ele, OutputDataView out);

    /**
     * 解码
     */
    public abstract Object decode(int len, int yType, InputDataView buf);
    
}
