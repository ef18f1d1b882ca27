package zikr.presentation

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.collections.WrappedList
import app.garvavan.ZikrUI
import kotlinx.coroutines.flow.Flow
import kz.garvidor.qurankz.zikr.presentation.model.CreatorNameUI
import kz.garvidor.qurankz.zikr.presentation.model.PredefinedZikrUI

interface ZikrContract {
    data class State(
        val zikrs: SnapshotStateList<ZikrUI>,
        val dialogChannel: Flow<Effect>
    )

    /**
     * What the screens send to the view model.
     */
    sealed interface Event {
        object OnBackClick : Event
        object OnShowAllColors : Event
        object OnShowAllZikrs : Event
    }

    /**
     * One-off dialog signals sent through dialogChannel: show the colours, or show all zikrs with
     * creator names; Closed, sent through the view model's effects, closes the screen.
     */
    sealed interface Effect {

        object Closed : Effect

        object AllColors : Effect

        data class AllZikrs(
            val creatorNames: WrappedList<CreatorNameUI>,
            val predefinedZikrs: WrappedList<PredefinedZikrUI>
        ) : Effect
    }
}

data class OnIncreaseCount(val zikr: ZikrUI) : ZikrContract.Event
data class OnDecreaseCount(val zikr: ZikrUI) : ZikrContract.Event
data class OnResetCount(val zikr: ZikrUI) : ZikrContract.Event
data class OnInsertZikr(val zikr: ZikrUI) : ZikrContract.Event
data class OnDeleteZikr(val zikr: ZikrUI) : ZikrContract.Event
data class OnToggleAccessToEdit(val zikr: ZikrUI) : ZikrContract.Event
/** Saves the edited text and leaves edit mode. */
data class OnSaveEdit(val zikr: ZikrUI) : ZikrContract.Event
data class OnCancelEdit(val zikr: ZikrUI) : ZikrContract.Event
object OnAddNewZikr : ZikrContract.Event
