/*
 * Abstract callback whose handle method receives one value of type T together with a continuation.
 */
package flow.core;

import cg.d_2;

import yf.k0_2;

public abstract class SuspendAction<T> {
    public abstract Object handle(T value, d_2<? super k0_2> continuation);
}
