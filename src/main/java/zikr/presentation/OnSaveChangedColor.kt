/*
 * Event asking to store a new colour id for a zikr.
 */
package zikr.presentation

import app.garvavan.ZikrUI

data class OnSaveChangedColor(
    val zikr: ZikrUI,
    val newColorId: Int
) : ZikrContract.Event
