/*
 * Renders the editor state as one scrolling column. WizardState.step picks the section shown.
 * Edits either write a changed copy back to vm.editorState through update or call the view model's
 * setters. A bottom row has Back/Close and a forward button that runs ViewModelActions kind 14.
 * TagSheet wires one stored tag's sheet to ViewModelCallback and ActionRunner kinds.
 */
package app.devices.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.devices.model.type
import app.model.ActionType
import app.model.ActivationMode
import app.model.TargetType
import app.tagIcon
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import selriRen.TagEntity
import selriRen.id
import selriRen.name

/** The tag wizard, one section per [WizardStep]: scan, devices (or a scene, then its name), action, colour/brightness/fan, name and time window, done. */
@Composable
fun TagWizard(vm: TagEditorViewModel) {
    // collectAsState recomposes on every editorState change; state is this composition's snapshot.
    val state by vm.editorState.collectAsState()
    // update copies editorState.value as it is now, not the state snapshot, so an edit made since
    // the last recomposition is kept.
    fun update(change: WizardState.() -> WizardState) { vm.editorState.value = vm.editorState.value.change() }
    // Padding after verticalScroll lies inside the scrolled content.
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A non-null error shows above whichever step is open.
        state.error?.let { Text(it) }
        when (state.step) {
            WizardStep.SCAN -> Text("Hold a sticker to the phone")
            WizardStep.PICK_DEVICE -> {
                Text("Choose devices")
                if (state.discovering == true) Text("Loading devices\u2026")
                state.devices.forEach { device ->
                    val selected = state.isSelected(device)
                    // Every device card gets the same icon, taken from the wizard's iconKey, plus
                    // whether the device is selected.
                    ElevatedCard(Modifier.fillMaxWidth()) { CardContentLambda(tagIcon(state.iconKey), selected, vm, device)(this) }
                }
                // A picked scene goes on to its name (back from there returns here).
                state.scenes.forEach { scene ->
                    ElevatedCard({ update { copy(scene = scene, targetType = TargetType.SCENE, step = WizardStep.NAME) } }, Modifier.fillMaxWidth()) { Text(scene.name, Modifier.padding(16.dp)) }
                }
            }
            WizardStep.PICK_ACTION -> {
                Text("Choose an action")
                // RUN_SCENE is left out; scenes are chosen from the device step's scene cards,
                // which go straight to NAME.
                ActionType.entries.filter { it != ActionType.RUN_SCENE }.forEach { type ->
                    ElevatedCard(Modifier.fillMaxWidth()) { with(CheckedCard(type, state.action == type, vm)) { invoke() } }
                }
                // These two flags decide what the TUNE step shows.
                CheckRow("Set brightness", state.wantsBrightness) { update { copy(wantsBrightness = it) } }
                CheckRow("Set colour", state.wantsColor) { update { copy(wantsColor = it) } }
                // Offered only when at least one selected device has type "nortano".
                if (state.selectedDevices.any { it.type == "nortano" }) CheckRow("Set fan speed", state.wantsFanSpeed) { update { copy(wantsFanSpeed = it) } }
                if (state.wantsFanSpeed) {
                    // With no fan levels read, the choices fall back to low, medium and high.
                    Row { state.fanLevels.ifEmpty { listOf("low", "medium", "high") }.forEach { level ->
                        RadioButton(state.fanLevel == level, { update { copy(fanLevel = level) } }); Text(level)
                    } }
                    // Checking sets TOGGLE_FAN_SPEED; unchecking sets EXECUTE, whatever the mode
                    // was before.
                    CheckRow("Cycle fan speed on each tap", state.activationMode == ActivationMode.TOGGLE_FAN_SPEED) {
                        update { copy(activationMode = if (it) ActivationMode.TOGGLE_FAN_SPEED else ActivationMode.EXECUTE) }
                    }
                }
            }
            WizardStep.TUNE -> {
                // Steps of 10, clamped to 0..100: 95 up gives 100, and 5 down gives 0.
                if (state.wantsBrightness) Stepper("Brightness ${state.brightnessPercent}%", { update { copy(brightnessPercent = (brightnessPercent - 10).coerceAtLeast(0)) } }) {
                    update { copy(brightnessPercent = (brightnessPercent + 10).coerceAtMost(100)) }
                }
                if (state.wantsColor) {
                    // Colour mode goes through the view model's setter, not update.
                    CheckRow("White (colour temperature)", state.colorPickingWhite) { vm.setTemperatureMode(it) }
                    if (state.colorPickingWhite) {
                        // Steps of 100 K; no clamp is applied here.
                        Stepper("${state.whiteKelvin} K", { vm.setColorTemperature(state.whiteKelvin - 100) }) { vm.setColorTemperature(state.whiteKelvin + 100) }
                    } else {
                        // Three fixed colours, each labelled as six hex digits, e.g. 0x00FF00
                        // gives "#00FF00".
                        Row { listOf(0xFF0000, 0x00FF00, 0x0000FF).forEach { rgb -> TextButton({ vm.setColor(rgb) }) { Text("#%06X".format(rgb)) } } }
                    }
                }
            }
            WizardStep.NAME -> {
                TextField(state.name, { name -> update { copy(name = name) } }, Modifier.fillMaxWidth(), label = { Text("Name") }, singleLine = true)
                CheckRow("Only between set times", state.timeConditionEnabled) { update { copy(timeConditionEnabled = it) } }
                if (state.timeConditionEnabled) {
                    // FlowState exposes editorState as a MutableState for the TimeAdjustCommand
                    // kinds. It is remembered per view model, so recompositions reuse one wrapper.
                    val window = remember(vm) { FlowState(vm.editorState) }
                    // %02d pads to two digits: hour 7, minute 5 gives "From 07:05". Kinds 0 and 1
                    // step the start, kinds 2 and 3 the end.
                    Stepper("From %02d:%02d".format(state.startHour, state.startMinute), TimeAdjustCommand(0, vm, window), TimeAdjustCommand(1, vm, window))
                    Stepper("Until %02d:%02d".format(state.endHour, state.endMinute), TimeAdjustCommand(2, vm, window), TimeAdjustCommand(3, vm, window))
                }
            }
            WizardStep.DONE -> Text("Tag saved")
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both labels call vm.back; "Close" shows on SCAN and DONE, "Back" on every other
            // step.
            OutlinedButton(vm::back) { Text(if (state.step == WizardStep.SCAN || state.step == WizardStep.DONE) "Close" else "Back") }
            // The SCAN step has no forward button.
            if (state.step != WizardStep.SCAN) {
                // Disabled while a save is busy or fan speeds are being read (GroupingStateHolder
                // sets readingCapabilities).
                Button(remember(vm) { ViewModelActions(vm, 14) }, enabled = !state.busy && !state.readingCapabilities) {
                    // NAME says Save, DONE says Done, and every other step says Next.
                    Text(when (state.step) { WizardStep.NAME -> "Save"; WizardStep.DONE -> "Done"; else -> "Next" })
                }
            }
        }
    }
}

/**
 * A checkbox with its title; only the checkbox itself takes taps.
 */
@Composable
private fun CheckRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked, onChange)
        Text(title)
    }
}

/**
 * A label between minus and plus buttons; the callers decide the step size and limits.
 */
@Composable
private fun Stepper(label: String, onDown: () -> Unit, onUp: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(onDown) { Text("\u2212") }
        Text(label)
        TextButton(onUp) { Text("+") }
    }
}

/** The edit sheet for one stored tag: rename, enable, favourite, delete, edit, test. */
@Composable
fun TagSheet(vm: TagEditorViewModel, tag: TagEntity, favourites: List<String>) {
    // Keyed on tag.id, so opening another tag resets the edited name and the AOD toggle.
    val name = remember(tag.id) { mutableStateOf(tag.name) }
    val aodState = remember(tag.id) { mutableStateOf(false) }
    // Launched in viewModelScope, so the job outlives the sheet. The trailing Unit fits the () ->
    // Unit slots, and the same action fills both favourite slots.
    val onFavourite = { vm.viewModelScope.launch { FilterDevicesAction(vm, tag.id)() }; Unit }
    Column {
        // TagEditorSheet returns a Column-scoped block, invoked here with this.
        TagEditorSheet(
            name, ViewModelCallback(vm, tag, 0), tag, ActionRunner(vm, tag, 4), ActionRunner(vm, tag, 9), { vm.runTag(tag) },
            onFavourite, ViewModelCallback(vm, tag, 1), tag.id in favourites, onFavourite, aodState,
        )(this)
        // ActionRunner kind 1 handles writing this tag to a sticker.
        TextButton(ActionRunner(vm, tag, 1)) { Text("Write to a sticker") }
        // Closes the sheet by dismissing the tag dialog.
        TextButton(vm::clearDialog) { Text("Close") }
    }
}
