/*
 * Handles the controller bindings screen. ControllersButton opens it in a full-screen dialog. The
 * screen collects the mappings and the tag list, and polls the controller service state. Each
 * binding is listed under its tag's name. Test launches the same coroutine a real press would. The
 * switch and Delete hand off to EventHandler and TagCommand. AddMappingForm takes the last button
 * event from the controller input, lets the user pick a tag, and saves a mapping for any
 * controller. deleteTagRowSuspend removes one mapping row through the Room DAO.
 */
package app.devices.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import app.controller.ControllerInputCoroutine
import app.controller.KeyPressHandler
import app.data.dao.DeleteByIdCallable
import app.devices.model.DeviceInfo
import com.obvera.taprelay.controller.GlobalControllerService
import input.ControllerInput
import kotlinx.coroutines.launch
import selriRen.id
import selriRen.name

/** The home screen's way to the controller bindings. */
@Composable
fun ControllersButton(vm: TagEditorViewModel) {
    val open = remember { mutableStateOf(false) }
    TextButton({ open.value = true }) { Text("Controllers") }
    if (open.value) {
        // Turning off usePlatformDefaultWidth lets the Surface fill the whole screen. Dismissing
        // the dialog sets open back to false.
        Dialog({ open.value = false }, DialogProperties(usePlatformDefaultWidth = false)) {
            Surface(Modifier.fillMaxSize()) { ControllerBindingsScreen(vm) }
        }
    }
}

/**
 * The controller bindings: the "use controller in any app" card, then each binding with test, on/off
 * and delete, and a form that binds the last pressed controller button to a tag.
 */
@Composable
fun ControllerBindingsScreen(vm: TagEditorViewModel) {
    val context = LocalContext.current
    val mappings by vm.controllerMappings.collectAsState()
    val list by vm.uiState.collectAsState()
    val adding = remember { mutableStateOf(false) }
    // Both flags are read from the service once, at first composition. StatusPollJob is handed
    // both states afterwards.
    val connected = remember { mutableStateOf(GlobalControllerService.isServiceEnabled(context)) }
    val running = remember { mutableStateOf(GlobalControllerService.instance != null) }
    // Starts once per visit to the screen and is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) { StatusPollJob(context, connected, running).run() }
    LazyColumn(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            ElevatedCard(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                // Enabled in settings, but no running service instance.
                CardContentLambda(connected.value && !running.value, context, running, connected, 0)(this)
            }
        }
        item {
            Row {
                Text("Button mappings", Modifier.weight(1f).padding(top = 12.dp), style = MaterialTheme.typography.titleMedium)
                TextButton({ adding.value = !adding.value }) { Text("Add Mapping") }
            }
        }
        // While adding, the form sits above the list. onDone hides it again after a save.
        if (adding.value) item { AddMappingForm(vm, list.tags) { adding.value = false } }
        // With no mappings the message shows, and items below adds zero rows.
        if (mappings.isEmpty()) item { Text("No button mappings yet", style = MaterialTheme.typography.titleSmall) }
        // Keying rows on the binding id keeps each row's state with its binding when rows are
        // added or removed.
        items(mappings, key = { it.id }) { binding ->
            val tag = list.tags.firstOrNull { it.id == binding.tagId }
            // Reads, for example, "A → Lamp". If the tag is not in the loaded list, the raw tagId
            // is shown instead.
            ListItem(
                headlineContent = { Text(binding.inputLabel + " → " + (tag?.name ?: binding.tagId)) },
                supportingContent = { Text(binding.controllerName + if (!binding.enabled) " • off" else "") },
                trailingContent = {
                    Row {
                        // Tested as if pressed: it resolves and runs on the container scope like a controller press.
                        TextButton({
                            // Launched on the container scope rather than viewModelScope, so
                            // closing the dialog does not cancel the test.
                            vm.container.scope.launch(block = ControllerInputCoroutine(vm.container.controllerManager, -1,
                                ControllerInput(binding.inputKey, binding.inputLabel, false), "app", binding.controllerDescriptor))
                        }) { Text("Test") }
                        // The switch shows binding.enabled from the flow, so it moves only once
                        // the changed mapping comes back through controllerMappings.
                        Switch(binding.enabled, EventHandler(0, vm, binding))
                        // Deletes at once, with no confirmation prompt.
                        TextButton(TagCommand(1, vm, binding)) { Text("Delete") }
                    }
                },
            )
        }
    }
}

/** The last controller button pressed, bound on any controller to the chosen tag. */
@Composable
private fun AddMappingForm(vm: TagEditorViewModel, tags: List<selriRen.TagEntity>, onDone: () -> Unit) {
    // Null until a button is pressed. Each later press while the form is open replaces it.
    val event by vm.container.controllerInput.lastEvent.collectAsState()
    // The full key name, such as "BUTTON_A", is what gets stored. The prefix is stripped only for
    // display and the label.
    val key = event?.let { KeyPressHandler.keyName(it.keyCode) }
    // Remembered inside the form, so the choice resets each time the form reopens.
    val tagId = remember { mutableStateOf<String?>(null) }
    Column {
        Text(if (key == null) "Press a button on your controller" else "Button: " + key.removePrefix("BUTTON_"))
        for (tag in tags) {
            // The whole row is clickable, not only the radio button.
            Row(Modifier.fillMaxWidth().clickable { tagId.value = tag.id }) {
                RadioButton(tagId.value == tag.id, { tagId.value = tag.id })
                Text(tag.name, Modifier.padding(top = 12.dp))
            }
        }
        TextButton({
            val id = tagId.value
            // Both values are checked again, because the click reads them as they are at that
            // moment.
            if (key != null && id != null) vm.viewModelScope.launch {
                // Saved with controller "*" and the name "Any controller". For example, "BUTTON_A"
                // is saved as key "BUTTON_A" with label "A".
                SaveMappingTask(vm, "*", "Any controller", key, key.removePrefix("BUTTON_"), id, null)(this)
                // Runs only after SaveMappingTask returns. A failing save throws before onDone, so
                // the form stays open.
                onDone()
            }
        }, enabled = key != null && tagId.value != null) { Text("Save Mapping") }
    }
}

/** Deletes one controller_mappings row by its id (TagCommand's binding delete). */
suspend fun deleteTagRowSuspend(vm: TagEditorViewModel, rowId: Long) {
    val dao = vm.container.controllerMappingDao
    // The delete runs outside a transaction on the DAO's database, and this call suspends until it
    // finishes.
    CoroutinesRoom.execute(dao.db, false, DeleteByIdCallable(dao, rowId))
}
