/*
 * Builds the PC relay actions screen from the view model's tags and holds the form fields and the
 * pending removal as state, which PcActionsContent renders and edits. showDialog acts as a
 * one-shot request: raising it clears the form, and it then drops back to false. The bottom bar
 * shows either the removal prompt or a cancel button that calls onDone.
 */
package ui.labels

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.devices.ui.LearnedIrSignal
import app.devices.ui.TagEditorViewModel
import app.model.TargetType
import app.devices.ui.RemovePrompt
import selriRen.TagEntity
import selriRen.id

/**
 * The PC relay actions (PcActionsContent): the card's form saves one, the list holds the saved
 * ones; "Add a PC action" starts a new one, a card's delete asks first.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun PcRelayScreen(vm: TagEditorViewModel, onDone: () -> Unit) {
    val list by vm.uiState.collectAsState()
    // This list is rebuilt on each recomposition from the latest uiState, so it follows saves and
    // deletes and holds only PC_RELAY tags.
    val actions = ArrayList<LearnedIrSignal?>(list.tags.filter { it.targetType == TargetType.PC_RELAY })
    // This is remembered, so vm.newTag runs only on the first composition and the draft keeps its
    // value across recompositions.
    val selectedPc = remember { mutableStateOf(vm.newTag("pc", "", "pc")) }
    val name = remember { mutableStateOf<String?>("") }
    val action = remember { mutableStateOf<String?>("") }
    val value = remember { mutableStateOf<String?>("") }
    val editing = remember { mutableStateOf<LearnedIrSignal?>(null) }
    val pairCode = remember { mutableStateOf<String?>(null) }
    val showDialog = remember { mutableStateOf(false) }
    val removing = remember { mutableStateOf<TagEntity?>(null) }
    // "Add a PC action" (StateResetAction 9) asks for an empty form for a new action.
    LaunchedEffect(showDialog.value) {
        if (showDialog.value) {
            editing.value = null
            for (state in listOf(name, action, value)) state.value = ""
            // Setting the flag back to false runs the effect once more, and that run does nothing;
            // the next raise to true clears the form again.
            showDialog.value = false
        }
    }
    Scaffold(bottomBar = {
        val removed = removing.value
        Column(Modifier.padding(16.dp)) {
            // While a tag waits for removal, the prompt takes the cancel button's place.
            if (removed != null) {
                RemovePrompt(vm, removing, removed, { with(ButtonLabelContent.cancelLabel) { invoke() } }, { with(ButtonLabelContent.removeLabel) { invoke() } })
            } else {
                TextButton(onDone) { with(ButtonLabelContent.defaultCancelLabel) { invoke() } }
            }
        }
    }) { padding ->
        PcActionsContent(actions, vm, selectedPc, name, action, value, editing, pairCode, showDialog, removing as MutableState<Boolean>).invoke(padding)
    }
}
