/*
 * Shows the FennoLin log tags saved in the view model and a form that adds a new one from
 * FennoLin's contract items. The screen collects three view-model flows (connection, items, tag
 * list) and keeps four remembered states: `itemName` and `amount` are shared by the form and the
 * list, `removing` holds the tag awaiting removal, and `adding` marks the open form. On each
 * recomposition the `when` shows exactly one top control: the remove prompt comes first, then the
 * form, then a retry button while disconnected, and otherwise the add button.
 */
package app.fennolin.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.contract.ContractItem
import app.devices.ui.TagEditorViewModel
import app.model.TargetType
import app.devices.ui.RemovePrompt
import selriRen.TagEntity
import selriRen.id

/**
 * The FennoLin log actions: the saved ones (LogListContent) and the form for a new one, its item
 * picked from FennoLin's contract items (RefreshCoroutine), saved through SaveLogAction.
 */
@Composable
fun FennoLinLogScreen(vm: TagEditorViewModel, onDone: () -> Unit) {
    // Used by the retry button, which refreshes from a click handler outside any effect.
    val scope = rememberCoroutineScope()
    // Keyed on `vm`, so the refresh runs once when the screen enters composition and runs again
    // only if a different view model is passed.
    LaunchedEffect(vm) { RefreshCoroutine(vm).refresh(this) }
    val connected by vm.connectedState.collectAsState()
    val items by vm.deviceState.collectAsState()
    val list by vm.uiState.collectAsState()
    // The filter runs again on every recomposition, so the list always follows the latest
    // `uiState`.
    val logs = ArrayList(list.tags.filter { it.targetType == TargetType.FENNOLIN_LOG })
    // Selecting an item in the form sets both `itemName` and `amount`, and both are also passed to
    // the list cards.
    val itemName = remember { mutableStateOf<String?>(null) }
    val amount = remember { mutableStateOf<String?>(null) }
    // A non-null value here switches the top area to the remove prompt for that tag.
    val removing = remember { mutableStateOf<TagEntity?>(null) }
    val adding = remember { mutableStateOf(false) }
    Column(Modifier.padding(16.dp)) {
        val removed = removing.value
        // The order sets priority: a pending removal hides the form, and the form hides the
        // connect and add buttons.
        when {
            removed != null -> RemovePrompt(vm, removing, removed, { ButtonContent.CANCEL_BUTTON(this) }, { ButtonContent.REMOVE_BUTTON(this) })
            // Entries of `deviceState` that aren't `ContractItem` are dropped, so they can't be
            // picked.
            adding.value -> AddLogForm(vm, items.filterIsInstance<ContractItem>(), itemName, amount, adding)
            !connected -> Button({ RefreshCoroutine(vm).refresh(scope) }) { ButtonContent.CHECK_AGAIN_BUTTON(this) }
            else -> Button({ adding.value = true }) { ButtonContent.ADD_LOG_BUTTON(this) }
        }
        // With `fill = false` the list takes at most the space left, so it can be shorter and the
        // Cancel button stays directly below it.
        LazyColumn(Modifier.weight(1f, fill = false), content = LogListContent(logs, itemName, amount, vm, removing, 0))
        TextButton(onDone) { ButtonContent.CANCEL_ACTION(this) }
    }
}

/** A new log: its name, the picked item and the amount (the item's default until changed). */
@Composable
private fun AddLogForm(vm: TagEditorViewModel, items: List<ContractItem>, itemName: MutableState<String?>, amount: MutableState<String?>, adding: MutableState<Boolean>) {
    // Lives only while the form is shown, so reopening the form starts with an empty name.
    val name = remember { mutableStateOf("") }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        OutlinedTextField(name.value, { name.value = it }, label = { Text("Name") }, singleLine = true)
        items.forEach { item ->
            TextButton({ itemName.value = item.name; amount.value = item.amount }) {
                Text(if (item.name == itemName.value) "\u2713 ${item.name}" else item.name)
            }
        }
        OutlinedTextField(amount.value.orEmpty(), { amount.value = it }, label = { Text("Amount") }, singleLine = true)
        // Looked up by name, so if two items share a name the first one is the one saved.
        val picked = items.firstOrNull { it.name == itemName.value }
        Row {
            TextButton({ adding.value = false }) { ButtonContent.CANCEL_BUTTON(this) }
            Button({
                // The `!!` depends on the button being enabled only when `picked` is non-null. An
                // amount that was never set is saved as an empty string.
                SaveLogAction(vm, mutableStateOf(null), adding)(picked!!.itemId, picked.name, amount.value.orEmpty(), picked.unit, name.value)
            }, enabled = picked != null) { ButtonContent.SAVE_BUTTON(this) }
        }
    }
}
