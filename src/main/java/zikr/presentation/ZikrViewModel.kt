/*
 * Keeps a Compose state list of zikr counters in step with the repository's getZikrs flow and
 * turns UI events into repository writes or local list edits. Count, colour, text, insert and
 * delete changes go only to the repository, and the list is rebuilt from each emission of
 * getZikrs. Edit mode and draft text exist only in the list, and fetchZikrs carries them across
 * emissions by matching ids. Dialog and close effects go out through two rendezvous channels.
 */
package zikr.presentation

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.loadAsset
import app.collections.asList
import app.garvavan.ZikrRepository
import app.garvavan.ZikrUI
import app.garvavan.toZikrRow
import app.garvavan.toZikrUi
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kz.garvidor.qurankz.zikr.presentation.model.CreatorNameUI
import kz.garvidor.qurankz.zikr.presentation.model.PredefinedZikrUI
import zikr.presentation.ZikrContract.Effect
import zikr.presentation.ZikrContract.Event

class ZikrViewModel(
    applicationContext: Context,
    private val zikrRepository: ZikrRepository,
) : ViewModel() {

    /**
     * Lazy, so the asset is read only on the first OnShowAllZikrs. A null result from loadAsset
     * becomes an empty list.
     */
    private val creatorNames: List<CreatorNameUI> by lazy {
        loadAsset(
            applicationContext,
            "zikr/99_names.json",
            object : TypeToken<List<CreatorNameUI>>() {},
        ) ?: emptyList()
    }

    private val predefinedZikrs: List<PredefinedZikrUI> by lazy {
        loadAsset(
            applicationContext,
            "zikr/predefined_zikrs.json",
            object : TypeToken<List<PredefinedZikrUI>>() {},
        ) ?: emptyList()
    }

    /**
     * The same list is handed to State, so every clear, add or indexed set here is what the UI
     * observes.
     */
    private val zikrs = mutableStateListOf<ZikrUI>()
    /**
     * With RENDEZVOUS capacity, send suspends the launching coroutine until a collector takes the
     * effect. receiveAsFlow hands each effect to one collector only.
     */
    private val dialogChannel = Channel<Effect>(capacity = Channel.RENDEZVOUS)
    internal val state = ZikrContract.State(zikrs, dialogChannel.receiveAsFlow())

    private val effectChannel = Channel<Effect>(capacity = Channel.RENDEZVOUS)
    val effects = effectChannel.receiveAsFlow()

    init {
        // Collection starts here in viewModelScope and runs until the ViewModel is cleared.
        fetchZikrs()
    }

    private fun fetchZikrs() {
        zikrRepository.getZikrs()
            .onEach { zikrList ->
                if (zikrList.isEmpty()) {
                    // An empty emission triggers a blank zikr insert. The list is still cleared
                    // below, so the screen shows nothing until the repository emits again.
                    insertNewZikr()
                }
                // Example: zikr 3 is in edit mode with draft "abc" and the repository emits text
                // "ab". The rebuilt row keeps accessToEdit true and editableText "abc". A zikr not
                // in edit mode gets editableText reset to its stored text.
                val updatedZikrs = zikrList.map { zikr ->
                    // keep the unsaved text of a zikr that is still being edited
                    val existing = state.zikrs.find { it.id == zikr.id }
                    val existingEdit =
                        existing?.let { zikrUI -> if (zikrUI.accessToEdit) zikrUI else null }
                    zikr.toZikrUi(
                        accessToEdit = existingEdit != null,
                        editableText = existingEdit?.editableText ?: zikr.text,
                    )
                }

                // Clear then addAll replaces the whole list with the merged rows from this
                // emission.
                zikrs.clear()
                zikrs.addAll(updatedZikrs)
            }
            .launchIn(viewModelScope)
    }

    private fun increaseCount(zikr: ZikrUI) {
        viewModelScope.launch {
            val updatedZikr = zikr.copy(count = zikr.count + 1)
            saveZikr(updatedZikr)
        }
    }

    private fun decreaseCount(zikr: ZikrUI) {
        viewModelScope.launch {
            // Stops the count from going below zero here. At count 0 nothing is written.
            if (zikr.count <= 0) return@launch
            val updatedZikr = zikr.copy(count = zikr.count - 1)
            saveZikr(updatedZikr)
        }
    }

    private fun resetCount(zikr: ZikrUI) {
        viewModelScope.launch {
            val updatedZikr = zikr.copy(count = 0)
            saveZikr(updatedZikr)
        }
    }

    private suspend fun saveZikr(zikr: ZikrUI) {
        zikrRepository.updateZikr(zikr.toZikrRow())
    }

    private suspend fun deleteZikr(zikr: ZikrUI) {
        zikrRepository.deleteZikr(zikr.toZikrRow())
    }

    private suspend fun insertZikr(zikr: ZikrUI) {
        // Any incoming id is replaced with 0, the same id insertNewZikr uses for a blank zikr.
        val zikrToInsert = zikr.toZikrRow().copy(id = 0)
        zikrRepository.insertZikr(zikrToInsert)
    }

    private fun changeColor(zikr: ZikrUI, colorId: Int) {
        viewModelScope.launch {
            val updatedZikr = zikr.copy(backgroundColorId = colorId)
            saveZikr(updatedZikr)
        }
    }

    private fun changeZikrText(zikr: ZikrUI, text: String) {
        viewModelScope.launch {
            val updatedZikr = zikr.copy(text = text)
            saveZikr(updatedZikr)
        }
    }

    /**
     * With saveZikrChanges true, the draft becomes the text. With false, the draft is discarded by
     * resetting editableText to text. Either way, only the list changes, not the repository.
     */
    private fun replaceZikr(zikr: ZikrUI, accessToEdit: Boolean, saveZikrChanges: Boolean) {
        val updatedZikr = zikr.copy(
            text = if (saveZikrChanges) zikr.editableText else zikr.text,
            accessToEdit = accessToEdit,
            editableText = if (saveZikrChanges) zikr.editableText else zikr.text,
        )
        // indexOf matches by equality, so the zikr must equal an element currently in the list.
        val index = zikrs.indexOf(zikr)
        zikrs[index] = updatedZikr
    }

    private fun insertNewZikr() {
        viewModelScope.launch {
            insertZikr(
                zikr = ZikrUI(
                    id = 0,
                    text = "",
                    count = 0,
                    backgroundColorId = -1,
                )
            )
        }
    }

    internal fun onEvent(event: Event) {
        when (event) {
            is OnDecreaseCount -> decreaseCount(event.zikr)
            is OnIncreaseCount -> increaseCount(event.zikr)
            is OnResetCount -> resetCount(event.zikr)
            is OnInsertZikr -> viewModelScope.launch { insertZikr(event.zikr) }
            is OnEnterText -> {
                // The draft is kept only in the list. It reaches the repository only through
                // OnSaveEdit.
                val updatedZikr = event.zikr.copy(editableText = event.text)
                val index = zikrs.indexOf(event.zikr)
                zikrs[index] = updatedZikr
            }

            is OnSelectColor -> changeColor(event.zikr, event.colorId)
            is OnSaveChangedColor -> changeColor(event.zikr, event.newColorId)
            is OnSaveEdit -> {
                // Both calls read event.zikr, so the launched write still uses the draft after
                // replaceZikr swaps the list element.
                changeZikrText(event.zikr, event.zikr.editableText)
                replaceZikr(event.zikr, accessToEdit = false, saveZikrChanges = true)
            }

            is OnToggleAccessToEdit -> {
                // Toggling always discards any draft, since saveZikrChanges is false.
                replaceZikr(event.zikr, accessToEdit = !event.zikr.accessToEdit, saveZikrChanges = false)
            }

            is OnCancelEdit -> replaceZikr(event.zikr, accessToEdit = false, saveZikrChanges = false)
            OnAddNewZikr -> insertNewZikr()
            Event.OnBackClick -> viewModelScope.launch {
                effectChannel.send(Effect.Closed)
            }

            Event.OnShowAllColors -> viewModelScope.launch {
                dialogChannel.send(Effect.AllColors)
            }

            // The suspended send completes only once a collector of state's dialog flow receives
            // it.
            Event.OnShowAllZikrs -> viewModelScope.launch {
                dialogChannel.send(
                    Effect.AllZikrs(
                        creatorNames = creatorNames.asList(),
                        predefinedZikrs = predefinedZikrs.asList(),
                    )
                )
            }

            is OnDeleteZikr -> viewModelScope.launch {
                deleteZikr(event.zikr)
            }
        }
    }
}
