/*
 * Fixed set of three zikr categories, each identified by a distinct string key.
 */
package app.garvavan.ui

sealed class ZikrCategory(val key: String) {
	object ReadyZikrs : ZikrCategory("ready_zikrs")
	object AllScreen : ZikrCategory("all_screen")
	object CreatorNames : ZikrCategory("creator_names")
}
