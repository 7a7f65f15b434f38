package app.devices.ui

import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.edit
import app.controller.MappingRepository
import app.devices.model.DeviceInfo
import app.model.ActivationMode
import app.tuya.repo.GoveeRepository
import app.tuya.storage.LoginRequest
import app.tuya.storage.TuyaStore
import di.AppContainer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import model.ControlCapabilities

/** The wizard's own members that ViewModelActions, TimeAdjustCommand, WizardActionLambda and the jobs beside them call. */

/** Wizard buttons are plain `() -> Unit` actions. */
typealias Function0Type = () -> Unit

/** ViewModelActions 0/1: the next sticker gets the selected tag; [allowOverwrite] says whether a sticker with a record may be written over. */
fun TagEditorViewModel.connectSelectedTag(allowOverwrite: Boolean) {
    editorState.value = editorState.value.copy(scanPhase = ScanPhase.READY, allowOverwrite = allowOverwrite, error = null)
}

/** ViewModelActions 11/18: the wizard back to its fresh, closed state. */
fun TagEditorViewModel.resetUiState() = closeWizard()

/** ViewModelActions 15/16: the wizard waits for a sticker again. */
fun TagEditorViewModel.startScan() {
    editorState.value = editorState.value.copy(active = true, step = WizardStep.SCAN, scanPhase = ScanPhase.READY, error = null)
}

/** ViewModelActions 21/22: the stored tag open in the editor on or off. */
suspend fun TagEditorViewModel.setTagEnabledNow(enabled: Boolean) {
    val tag = editorState.value.tagId?.let { container.tagRepository.getTag(it) } ?: return
    updateTagFlag(tag, this, enabled)
}

fun TagEditorViewModel.setTagEnabled(enabled: Boolean) {
    viewModelScope.launch { setTagEnabledNow(enabled) }
}

/** The controller listener (ViewModelActions 2 stops it). */
val AppContainer.scanner: MappingRepository get() = controllerManager

/** The running tag actions (ViewModelActions 5 cancels them). */
val TagEditorViewModel.actionHandler get() = ActionHandler(this)

class ActionHandler(private val viewModel: TagEditorViewModel) {
    fun cancel() {
        viewModel.container.runner.deviceError.value = null
        viewModel.statusState.value = ScanStatus.Idle
    }
}

/** ViewModelActions 10: reloads the wizard's device list. */
class ReloadCoroutine(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() = viewModel.loadDevices().join()
}

/** ViewModelActions 17: stores the wizard's tag (RefreshTagTargets.kt). */
class RefreshTagTargets(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() = saveTag(viewModel)
}

/** ViewModelActions 19: reads the fan speeds an all-Nortano selection has in common. */
class GroupTagsSuspend(private val viewModel: TagEditorViewModel, private val selected: List<DeviceInfo>) {
    suspend operator fun invoke() = groupTagsSuspend(WizardGrouping(viewModel), selected)
}

/** ViewModelActions 24: polls the provider connections' counters. */
class RelayPoller(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() = refreshStats(viewModel)
}

/** ViewModelActions 26: the Smart Life disconnect (25, 27 and 28 are Govee's, Nortano's and Home Assistant's). */
class ResetFormJob(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() {
        val config = viewModel.container.tuyaConfig
        TuyaStore.dispatcher(config.context).edit { config.resetTuyaState(it) }
        viewModel.isBusy.value = false
        viewModel.pendingCount.value = 0
        viewModel.selectedIndex.value = 0
    }
}

/** TimeAdjustCommand 0-3: the time window's hours. */
fun TagEditorViewModel.setRgb(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) = setSchedule(startHour, startMinute, endHour, endMinute)

/** TimeAdjustCommand's other kinds close the sticker-write prompt and forget its tag. */
val TagEditorViewModel.selectedDevice get() = selectedTag

/** A [MutableStateFlow] as the MutableState the wizard's commands read. */
class FlowState<T>(private val flow: MutableStateFlow<T>) : MutableState<T> {
    override var value: T
        get() = flow.value
        set(v) { flow.value = v }
    override fun component1() = value
    override fun component2(): (T) -> Unit = { value = it }
}

/** WizardActionLambda's Smart Life connect, as a launch block. */
class ConnectDevicesCoroutine(
    private val accessId: String,
    private val secret: String,
    private val viewModel: TagEditorViewModel,
    private val region: String,
    private val projectId: String,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = connectDevices(accessId, secret, viewModel, region, projectId)
}

/** WizardActionLambda 0: the controller's gesture input, under the names the lambda uses. */
val AodViewModel.controller get() = ControllerGestures(container.controllerInput)

class ControllerGestures(input: MappingRepository) {
    val gestureState = GestureState(input)
}

class GestureState(private val input: MappingRepository) {
    val tracker get() = input.gestureTracker
    val result get() = input.lastEvent
    /** Ready for a new gesture: not recording one. */
    val ready = ReadyFlag(input)
}

class ReadyFlag(private val input: MappingRepository) {
    var value: Boolean
        get() = !input.isRecording.value
        set(v) { input.isRecording.value = !v }
}

val app.controller.GestureTracker.xValues get() = heldButtons
val app.controller.GestureTracker.yValues get() = recentButtons
var app.controller.GestureTracker.lastX: Float
    get() = stickX
    set(v) { stickX = v }
var app.controller.GestureTracker.lastY: Float
    get() = stickY
    set(v) { stickY = v }
var app.controller.GestureTracker.started: Boolean
    get() = dpadActive
    set(v) { dpadActive = v }
var app.controller.GestureTracker.finished: Boolean
    get() = swipeActive
    set(v) { swipeActive = v }

/** The order of the pinned tags, which MoveStepSuspend changes. */
class TagOrder(private val container: AppContainer) {
    val steps get() = container.preferences.pinnedTagIds
    suspend fun saveOrder(ids: List<String>) = container.preferences.setPinnedTagIds(ids)
}

val AppContainer.config get() = TagOrder(this)

/** GroupTagsSuspend's view of the wizard: its busy flag, fan speeds, chosen speed and tap mode. */
class WizardGrouping(private val viewModel: TagEditorViewModel) {
    val container get() = viewModel.container
    val uiState = GroupingStateHolder(viewModel)
}

class GroupingStateHolder(private val viewModel: TagEditorViewModel) {
        var value: GroupingState
            get() = viewModel.editorState.value.let { GroupingState(it.readingCapabilities, it.fanLevels, it.fanLevel, it.activationMode) }
            set(v) {
                viewModel.editorState.value = viewModel.editorState.value.copy(
                    readingCapabilities = v.isBusy, fanLevels = v.devices, fanLevel = v.selectedName, activationMode = v.activationMode,
                )
            }
}

data class GroupingState(val isBusy: Boolean, val devices: List<String>, val selectedName: String, val activationMode: ActivationMode)

/** The providers by device source; Nortano's saveAll reads each unit's fan speeds. */
val AppContainer.repos get() = providers
suspend fun GoveeRepository.saveAll(items: List<Pair<String, String>>): List<ControlCapabilities> =
    (saveAll(ArrayList(items)) as? List<*>)?.filterIsInstance<ControlCapabilities>() ?: emptyList()
val ControlCapabilities.names get() = scenes
val DeviceInfo.deviceId get() = source
val DeviceInfo.tagId get() = id
val DeviceInfo.label get() = sku
