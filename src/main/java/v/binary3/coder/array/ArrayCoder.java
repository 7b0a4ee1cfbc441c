package v.binary3.coder.array;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

/**
 * 数组解编码器
 *
 */
public interface ArrayCoder {

    /**
     * 编码
     */
    void encode(Object ele, OutputDataView out);

    /**
     * 解码
     */
    Object decode(int len, int elementType, InputDataView buf);
    
}
