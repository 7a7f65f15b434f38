package app.devices.ui

import androidx.lifecycle.viewModelScope
import app.devices.model.DeviceInfo
import app.devices.model.type
import app.model.ActionType
import app.model.ActivationMode
import com.obvera.taprelay.domain.model.TagTarget
import kotlinx.coroutines.CoroutineScope
import selriRen.TagEntity

/** The editor's names for the view model's container and scope. */
val TagEditorViewModel.services get() = container
val TagEditorViewModel.appContainer get() = container
val TagEditorViewModel.actionScope: CoroutineScope get() = viewModelScope

fun TagEditorViewModel.clearDialog() = dismissTagDialog()
fun TagEditorViewModel.selectTag(tagId: String) = onTagSelected(tagId)
fun TagEditorViewModel.populateFromTag(tag: TagEntity) = editTag(tag)

/** The next scanned sticker is written with this tag's id (MainActivity.handleTag). */
fun TagEditorViewModel.writeTag(tag: TagEntity) {
    selectedTag.value = tag
}

/** Whether the wizard's selection holds this device, matched by id and type as toggleDevice matches it. */
fun WizardState.isSelected(device: DeviceInfo) = selectedDevices.any { it.id == device.id && it.type == device.type }

/** The device picker's check box: selects or unselects the device. */
fun TagEditorViewModel.toggleDevice(device: DeviceInfo, selected: Boolean) {
    if (editorState.value.isSelected(device) != selected) toggleDevice(device)
}

/** A sticker no tag has: the wizard makes a tag with its id, from the device step on. */
fun TagEditorViewModel.startNewTag(tagId: String) {
    val state = editorState.value
    editorState.value = (if (state.active && !state.editingExisting) state else WizardState(active = true))
        .copy(step = WizardStep.PICK_DEVICE, tagId = tagId)
    loadDevices()
}

/**
 * The wizard's Next (ViewModelActions 3 and 14): each step's own ViewModelActions kind, 19 names
 * and groups the devices, 20 picks TUNE or NAME, 23 goes on to NAME, 17 saves; DONE closes.
 */
fun TagEditorViewModel.advanceFlow() {
    when (editorState.value.step) {
        WizardStep.SCAN -> editorState.value = editorState.value.copy(step = WizardStep.PICK_DEVICE)
        WizardStep.PICK_DEVICE -> ViewModelActions(this, 19)()
        WizardStep.PICK_ACTION -> ViewModelActions(this, 20)()
        WizardStep.TUNE -> ViewModelActions(this, 23)()
        WizardStep.NAME -> ViewModelActions(this, 17)()
        WizardStep.DONE -> closeWizard()
    }
}

suspend fun saveSettings(viewModel: TagEditorViewModel, tag: TagEntity) = SaveSettingsAction(viewModel, tag)()

/** A blank name keeps the tag's name. */
suspend fun renameTag(viewModel: TagEditorViewModel, tag: TagEntity, name: String) =
    saveSettings(viewModel, tag.copy(friendlyName = name.ifBlank { tag.friendlyName }))

suspend fun updateTagFlag(tag: TagEntity, viewModel: TagEditorViewModel, enabled: Boolean) =
    saveSettings(viewModel, tag.copy(enabled = enabled))

/** The tag's time window on or off. */
suspend fun updateTagSetting(tag: TagEntity, viewModel: TagEditorViewModel, enabled: Boolean) =
    saveSettings(viewModel, tag.copy(timeConditionEnabled = enabled))

fun actionTypeLabel(type: ActionType): String = when (type) {
    ActionType.TOGGLE -> "Toggle"
    ActionType.TURN_ON -> "Turn on"
    ActionType.TURN_OFF -> "Turn off"
    ActionType.RUN_SCENE -> "Run scene"
    ActionType.TOGGLE_FAN_SPEED -> "Cycle fan speed"
}

fun ActivationMode.displayName(): String = when (this) {
    ActivationMode.EXECUTE -> "Run the action"
    ActivationMode.TOGGLE -> "Toggle"
    ActivationMode.OPEN_ITEM -> "Open"
    ActivationMode.WEBHOOK -> "Call the webhook"
    ActivationMode.TOGGLE_FAN_SPEED -> "Cycle fan speed"
}

val TagEntity.action: ActivationMode? get() = activationMode

fun TagEntity.targetLabel(target: TagTarget): String = target.name.ifBlank { target.deviceId }

object TagTargetLabelMapper {
    fun targetLabel(tag: TagEntity): String = actionTypeLabel(tag.actionType)
}
