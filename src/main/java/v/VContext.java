/*
 * Holds a shared UTF-8 charset constant; the class cannot be instantiated.
 */
package v;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 框架公用常量.
 */
public final class VContext {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private VContext() {}
}
