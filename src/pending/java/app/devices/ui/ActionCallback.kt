/*
 * One function object whose invoke switches on kind to run one of several click actions. target,
 * payload and flag are untyped and cast inside each branch, so a caller must pass exactly the
 * types that branch expects, or a ClassCastException follows. The two secondary constructors fix
 * the argument order for kinds 1 and 2; every other kind goes through the primary constructor. Any
 * kind outside 0 to 6 falls into the widget-saving branch.
 */
package app.devices.ui

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.lifecycle.viewModelScope
import selriRen.ControllerBinding
import app.model.DeviceTemplate
import app.model.presetCommand
import app.garmevio.GarmeVioViewModel
import app.ui.TagTargetAction
import app.util.colorTemperatureFor
import app.widget.WidgetTargetStore
import com.obvera.taprelay.widget.WidgetConfigActivity
import kotlinx.coroutines.launch

/** Click handler shared by several screens; [kind] selects which action runs. */
class ActionCallback(
    private val target: Any?,
    private val payload: Any?,
    private val flag: Any?,
    private val kind: Int,
) : () -> Unit {

    /**
     * Kind 1: the view model becomes target, the template becomes payload and the UI state becomes
     * flag.
     */
    constructor(
        binding: DeviceTemplate,
        viewModel: AodViewModel,
        uiState: MutableState<ControlUiState>,
    ) : this(viewModel, binding, uiState, 1)

    /**
     * The order is swapped on purpose: releaseOnExit goes to payload and deleteDevice goes to
     * flag, which is what branch 2 reads.
     */
    constructor(
        openDisconnect: () -> Unit,
        deleteDevice: MutableState<Any?>,
        releaseOnExit: MutableState<Boolean>,
    ) : this(openDisconnect, releaseOnExit, deleteDevice, 2)

    override fun invoke() {
        when (kind) {
            0 -> {
                // The binding is applied in a coroutine, but the string state is cleared at once,
                // without waiting for applyBinding to finish.
                val binding = payload as ControllerBinding
                val viewModel = target as AodViewModel
                viewModel.viewModelScope.launch { viewModel.applyBinding(binding) }
                @Suppress("UNCHECKED_CAST")
                (flag as MutableState<String?>).value = null
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val isTunable = (flag as MutableState<ControlUiState>).value.isTunable
                val binding = payload as DeviceTemplate
                val id = binding.id
                val viewModel = target as AodViewModel
                // A tunable control sets a colour temperature when colorTemperatureFor finds one
                // for the id. A null result, or a control that is not tunable, falls back to
                // setBrightness with the same id.
                if (isTunable) {
                    val kelvin = colorTemperatureFor(id)
                    if (kelvin != null) {
                        viewModel.setColorTemperature(kelvin)
                    } else {
                        viewModel.setBrightness(id)
                    }
                } else {
                    viewModel.setBrightness(id)
                }
            }
            // Each tap removes one layer at a time: it first clears a pending delete, then turns
            // off releaseOnExit, and only when both are already clear does it call openDisconnect.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val deleteDevice = flag as MutableState<Any?>
                if (deleteDevice.value != null) {
                    deleteDevice.value = null
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val releaseOnExit = payload as MutableState<Boolean>
                    if (releaseOnExit.value) {
                        releaseOnExit.value = false
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        val openDisconnect = target as () -> Unit
                        openDisconnect()
                    }
                }
            }
            // The three steps run in order: call target, reset the flag to false, then call
            // payload.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit)()
                @Suppress("UNCHECKED_CAST")
                (flag as MutableState<Boolean>).value = false
                @Suppress("UNCHECKED_CAST")
                (payload as () -> Unit)()
            }
            // If the disconnect flag is showing, the tap hides it and clears disconnectResult;
            // otherwise it runs the payload callback.
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val showDisconnect = flag as MutableState<Boolean>
                if (showDisconnect.value) {
                    showDisconnect.value = false
                    (target as AodViewModel).disconnectResult.value = null
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val disconnectStatus = payload as () -> Unit
                    disconnectStatus()
                }
            }
            // When the flag is true, this opens the system app-details screen for this package;
            // otherwise it asks the launcher for background location permission.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val isReleaseOnExit = flag as MutableState<Boolean>
                if (isReleaseOnExit.value) {
                    val ctx = target as Context
                    val uri =
                        Uri.fromParts("package", ctx.packageName, null)
                    ctx.startActivity(Intent(ACTION_APPLICATION_DETAILS_SETTINGS, uri))
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val launchSettings = payload as ManagedActivityResultLauncher<String, *>
                    launchSettings.launch(ACCESS_BACKGROUND_LOCATION)
                }
            }
            // After a long-press haptic, this selects the row, switches to page 1 and runs that
            // row's preset command, tagged with the same id and the value 6.
            6 -> {
                (target as HapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
                val row = flag as DeviceTemplate
                val controls = payload as GarmeVioViewModel
                val stateFlow = controls.uiState
                val current = stateFlow.value
                val id = row.id
                // copy changes only selectedId and keeps every other field of the current UI
                // state.
                stateFlow.value = current.copy(selectedId = id)
                controls.setPage(1)
                controls.runCommand(
                    presetCommand(id),
                    TagTargetAction(id, null, 6),
                )
            }
            else -> {
                // toList takes a plain copy, so later edits to the snapshot list do not change
                // what is saved.
                val targets = (flag as SnapshotStateList<*>).toList()
                val store = payload as WidgetTargetStore

                WidgetConfigActivity.saveTargets(
                    target as WidgetConfigActivity,
                    store,
                    targets
                )
            }
        }
    }
}
