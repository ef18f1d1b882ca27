/*
 * Turns a two-argument change callback into a text-only callback bound to one item.
 */
package app.garvavan.ui

import app.garvavan.ZikrUI

internal fun itemTextCallback(onChange: (ZikrUI, String) -> Unit, item: ZikrUI): (String) -> Unit {
    return { text -> onChange(item, text) }
}
