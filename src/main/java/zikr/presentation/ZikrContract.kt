package zikr.presentation

import app.collections.WrappedList
import app.garvavan.ZikrUI
import b1.v_2
import app.flow.f_2

data class ZikrContract(
    val zikrs: v_2<ZikrUI>,
    val dialogChannel: f_2<Effect>
) {
    /**
     * One-off dialog signals sent through dialogChannel: close, or show all zikrs with creator
     * names.
     */
    sealed interface Effect {

        object Closed : Effect

        data class AllZikrs(
            val creatorNames: WrappedList<String>,
            val predefinedZikrs: WrappedList<ZikrUI>
        ) : Effect
    }
}
