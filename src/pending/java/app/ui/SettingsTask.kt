/*
 * Click handlers as no-argument function objects, each holding the Compose state it changes.
 * SettingsTask removes stored customizations and then reloads the order in a coroutine.
 * ScannerBackAction steps back through scanner states, ApplyTemplateAction copies a template into
 * editor fields, and SaveEntryAction forwards edited inputs for an existing entry.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.data.SavedEntry
import app.devices.ui.TagEditorViewModel
import app.editor.MagicTemplate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import selriRen.ControllerBinding

class SettingsTask(
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val state: MutableState<Int>,
    private val order: MutableState<List<ControllerBinding?>?>,
    private val reload: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val preferences = CustomizationStore.preferences()
        val editor = preferences.edit()
        // Drop every stored look, icon, label and order customization
        val keys = preferences.all.keys.filter {
            it.startsWith("look.") || it.startsWith("icon:") || it.startsWith("label:") || it == "order"
        }
        for (key in keys) {
            editor.remove(key)
        }
        // apply() commits the removals to the in-memory preferences at once and writes them to
        // disk in the background, so the refresh below already sees them.
        editor.apply()
        CustomizationStore.refresh()
        // loading is cleared before the reload is launched, so it drops without waiting for
        // reloadOrder to finish.
        loading.value = false
        // invoke returns without waiting, and reloadOrder updates state, order and reload from the
        // given scope.
        scope.launch { LoadDevices.reloadOrder(state, order, reload) }
    }
}

class ScannerBackAction(
    private val viewModel: TagEditorViewModel,
    private val scanning: MutableState<Boolean>,
    private val state: MutableState<Int>,
    private val order: MutableState<ControllerBinding?>,
    private val toast: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (scanning.value) {
            // For example, scanning with state 2 and no binding moves back to state 1 and keeps
            // scanning on; any other state, or a chosen binding, ends the scan and resets the
            // scanner.
            if (state.value == 2 && order.value == null) {
                state.value = 1
            } else {
                scanning.value = false
                viewModel.resetScanner()
            }
        } else {
            // When not scanning, back only calls toast and changes no state.
            toast()
        }
    }
}

class ApplyTemplateAction(
    private val template: MagicTemplate,
    private val title: MutableState<String>,
    private val body: MutableState<String>,
    private val items: MutableState<List<String>>,
    private val available: MutableList<String>
) : () -> Unit {
    override fun invoke() {
        title.value = template.title
        body.value = template.body
        // available is cleared and refilled in place, so anyone holding this list sees the new
        // contents.
        available.clear()
        val current = items.value
        available.addAll(template.transform(current))
    }
}

class SaveEntryAction(
    private val entry: SavedEntry?,
    private val nameInput: MutableState<String>,
    private val detailInput: MutableState<String>,
    private val noteInput: MutableState<String>,
    private val onSave: (Long?, String, String, String, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        val current = entry
        // With a null entry nothing is saved; otherwise onSave gets the entry's id and stored
        // name, then the three edited inputs.
        if (current != null) {
            onSave(current.id, current.name, nameInput.value, detailInput.value, noteInput.value)
        }
    }
}
