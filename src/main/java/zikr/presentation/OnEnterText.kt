/*
 * Event carrying text typed into one zikr.
 */
package zikr.presentation

import app.garvavan.ZikrUI

data class OnEnterText(val zikr: ZikrUI, val text: String) : ZikrContract.Event
