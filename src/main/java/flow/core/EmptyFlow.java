/*
 * A single shared empty Flow. take(i) returns that same instance for every i, and iteration hands
 * back the fixed iterator d0_2.t.
 */
package flow.core;

import java.util.Iterator;

import zf.d0_2;

final class EmptyFlow implements Flow, FlowIterable {
    public static final EmptyFlow EMPTY = new EmptyFlow();

    @Override
    public EmptyFlow take(int i) {
        return EMPTY;
    }

    @Override
    public Iterator iterator() {
        return d0_2.t;
    }

    private EmptyFlow() {
    }
}
