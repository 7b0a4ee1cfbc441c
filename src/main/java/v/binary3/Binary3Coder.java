/*
 * Interface for encoding values to an output view and decoding them back.
 */
package v.binary3;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public interface Binary3Coder {
    void encode(Object v, OutputDataView output);
    /**
     * Decoding takes an int argument plus the input view.
     */
    Object decode(int t, InputDataView input);
}
