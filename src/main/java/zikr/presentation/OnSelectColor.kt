/*
 * Event pairing a picked colour id with its zikr.
 */
package zikr.presentation

import app.garvavan.ZikrUI

data class OnSelectColor(val colorId: Int, val zikr: ZikrUI) : ZikrContract.Event
