/*
 * Static entry points for building and consuming Flow values. Each method is a one-line call that
 * passes its arguments unchanged to FlowOperators, FlowFactories or ChannelFlows. Builders such as
 * flowOf, unfold, flowWith, emptyFlow, iteratorFlow and cancellable go to FlowFactories, and
 * channelFlow alone goes to ChannelFlows. Transforms like map, filter, drop and flatMap, and
 * terminal reads like first, count, toList and joinToString, go to FlowOperators. The class holds
 * no state and adds no logic, so behaviour on an empty flow or a bad index lives entirely in the
 * delegate.
 */
package flow.core;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FlowKt extends FlowOperators {
    /**
     * What first and last do with an empty flow is decided by FlowOperators, not here.
     */
    public static Object first(Flow flow) {
        return FlowOperators.first(flow);
    }

    public static Flow filter(Flow flow, lg.l_2 predicate) {
        return FlowOperators.filter(flow, predicate);
    }

    public static Flow filterNot(Flow flow, lg.l_2 predicate) {
        return FlowOperators.filterNot(flow, predicate);
    }

    public static Flow plus(Flow flow, Iterable iterable) {
        return FlowOperators.plus(flow, iterable);
    }

    public static Flow startWith(Flow flow, Object element) {
        return FlowOperators.startWith(flow, element);
    }

    public static Flow distinctUntilChanged(Flow flow) {
        return FlowOperators.distinctUntilChanged(flow);
    }

    public static Flow map(Flow flow, lg.l_2 transform) {
        return FlowOperators.map(flow, transform);
    }

    public static List toList(Flow flow) {
        return FlowOperators.toList(flow);
    }

    public static List toMutableList(Flow flow) {
        return FlowOperators.toMutableList(flow);
    }

    public static Set toSet(Flow flow) {
        return FlowOperators.toSet(flow);
    }

    public static Flow channelFlow(lg.p_2 block) {
        return ChannelFlows.channelFlow(block);
    }

    public static Flow iteratorFlow(Iterator iterator) {
        return FlowFactories.iteratorFlow(iterator);
    }

    public static Flow cancellable(Flow flow) {
        return FlowFactories.cancellable(flow);
    }

    public static Flow emptyFlow() {
        return FlowFactories.emptyFlow();
    }

    public static Flow unfold(Object seed, lg.l_2 next) {
        return FlowFactories.unfold(seed, next);
    }

    public static Flow flow(lg.a_2 supplier) {
        return FlowFactories.flow(supplier);
    }

    public static Flow flowOf(Object... elements) {
        return FlowFactories.flowOf(elements);
    }

    public static Iterable asIterable(Flow flow) {
        return FlowOperators.asIterable(flow);
    }

    public static boolean contains(Flow flow, Object element) {
        return FlowOperators.contains(flow, element);
    }

    public static int count(Flow flow) {
        return FlowOperators.count(flow);
    }

    public static Flow drop(Flow flow, int i) {
        return FlowOperators.drop(flow, i);
    }

    /**
     * Any check on i, including a negative or too-large index, is left to FlowOperators.elementAt.
     */
    public static Object elementAt(Flow flow, int i) {
        return FlowOperators.elementAt(flow, i);
    }

    public static Flow onEach(Flow flow, lg.l_2 action) {
        return FlowOperators.onEach(flow, action);
    }

    public static Flow transform(Flow flow, lg.l_2 transform) {
        return FlowOperators.transform(flow, transform);
    }

    public static Flow buffer(Flow flow) {
        return FlowOperators.buffer(flow);
    }

    public static Object last(Flow flow) {
        return FlowOperators.last(flow);
    }

    public static Flow flatMap(Flow flow, lg.l_2 transform) {
        return FlowOperators.flatMap(flow, transform);
    }

    /**
     * All nine parameters, including mask and marker, pass straight through with no defaults
     * filled in here, so every caller must supply each one.
     */
    public static String joinToString(Flow flow, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, lg.l_2 transform, int mask, Object marker) {
        return FlowOperators.joinToString(flow, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    /**
     * Unlike unfold, this takes a supplier for the seed rather than a seed value; both go to
     * FlowFactories.
     */
    public static Flow flowWith(lg.a_2 seedSupplier, lg.l_2 next) {
        return FlowFactories.flowWith(seedSupplier, next);
    }
}
