/*
 * Builds a suspending effect handler that calls onStart for ZikrEffect.Start and ignores every
 * other effect.
 */
package app.garvavan.ui

import zikr.presentation.ZikrEffect

internal fun onStartEventHandler(onStart: () -> Unit): suspend (ZikrEffect) -> Unit {
    return { effect ->
        if (effect == ZikrEffect.Start) {
            onStart()
        }
    }
}
