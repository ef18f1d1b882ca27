/*
 * Marks an sg.o_2 that can also expose a java.lang.reflect Type through k().
 */
package kotlin.jvm.internal;

import java.lang.reflect.Type;

public interface u_2 extends sg.o_2 {
    Type k();
}
