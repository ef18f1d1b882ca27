/*
 * A zero-argument Kotlin function object which, when invoked, looks up
 * prayer.PrayerTimesRepository in the root scope of the Koin instance reached through the stored
 * ComponentCallbacks. It passes the stored qualifier and parameter supplier on to that lookup.
 */
package kz.garvidor.qurankz.prayertimes.widget;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import prayer.PrayerTimesRepository;

// Resolves the PrayerTimesRepository (the prayer calculator) from Koin when the service's lazy value is first read.
public final class CalculatorFactory extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public CalculatorFactory(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        // Arity 0 matches Function0.
        super(0);
        this.callbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // Each call does a new lookup, so a caller that wants a single instance has to cache the
        // result itself.
        return ComponentCallbackExtKt.getKoin(callbacks).getScopeRegistry().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(PrayerTimesRepository.class), qualifier, parameters);
    }
}
