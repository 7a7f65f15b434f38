package app.devices.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import selriRen.TagEntity
import selriRen.id
import ui.labels.ButtonLabelContent
import ui.labels.ValueChangeAction

/** The saved PC relay actions PcActionsContent lists are tags. */
typealias LearnedIrSignal = TagEntity

/** The partner contract (LoadContractItems, on IO in LoadDataCoroutine): whether it answers, and its items. */
@Suppress("UNCHECKED_CAST")
fun AodViewModel.loadConnections(): Pair<Boolean, List<Any?>> =
    LoadContractItems(this, null).invokeSuspend(Unit) as Pair<Boolean, List<Any?>>

/**
 * The switch of a saved action's card (LogCardContent; which 0 a FennoLin log, 1 a PC action):
 * marks or unmarks the card's id in deviceState.
 */
fun StateUpdater(isSelected: Boolean, viewModel: AodViewModel, log: TagEntity, which: Int): (Boolean) -> Unit = { checked ->
    if (checked != isSelected) {
        viewModel.deviceState.value = if (checked) viewModel.deviceState.value + log.id else viewModel.deviceState.value - log.id
    }
}

/**
 * A saved action card's delete button (kind 3 a FennoLin log, 4 a PC action): puts the item in the
 * screen's remove state, whose prompt asks before deleting.
 */
class LogCardAction(private val log: TagEntity, private val removeState: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (removeState as MutableState<Any?>).value = log
    }
}

/** The remove prompt of the FennoLin log and PC relay screens: [cancel] clears [removing], [remove] deletes the tag. */
@Composable
fun RemovePrompt(vm: TagEditorViewModel, removing: MutableState<TagEntity?>, removed: TagEntity, cancel: @Composable RowScope.() -> Unit, remove: @Composable RowScope.() -> Unit) {
    Text("This removes the item and any controller button, tag or place pointing at it.")
    Row {
        TextButton({ removing.value = null }, content = cancel)
        Button({ vm.deleteTag(removed.id); removing.value = null }, content = remove)
    }
}

/**
 * The PC relay screen's card (kind 2): a PC action's name, action and value, saved (SavePcAction)
 * over the action in [dialogState], or as a new one when it is null.
 */
class PcCardContent(
    private val viewModel: TagEditorViewModel,
    private val selectedPcState: MutableState<TagEntity>,
    private val nameInputState: MutableState<String?>,
    private val actionInputState: MutableState<String?>,
    private val valueInputState: MutableState<String?>,
    private val dialogState: MutableState<LearnedIrSignal?>,
    private val kind: Int,
) {
    @Composable
    fun invoke() {
        Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
            Text("Windows PC")
            for ((label, state) in listOf("Name" to nameInputState, "Action" to actionInputState, "Value" to valueInputState)) {
                OutlinedTextField(state.value.orEmpty(), { state.value = it }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
            }
            val save = ValueChangeAction({ action: Any?, name: Any?, value: Any? ->
                viewModel.viewModelScope.launch(block = SavePcAction(dialogState.value, action as String, name as String, value as String, viewModel))
                dialogState.value = null
                for (state in listOf(nameInputState, actionInputState, valueInputState)) state.value = ""
            }, true, actionInputState, nameInputState, valueInputState)
            Button(save as () -> Unit) { with(ButtonLabelContent.saveLabel) { invoke() } }
        }
    }
}
