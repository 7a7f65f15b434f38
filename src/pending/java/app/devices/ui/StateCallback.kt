/*
 * Routes single-argument UI events to the editor view model by integer kind. Each branch casts the
 * argument and then does one of three things: updates settings through setSettings, launches a
 * suspend save or sync call in viewModelScope, or replaces editorState with a copy that changes
 * one field. A mismatched argument type throws ClassCastException before any state changes.
 */
package app.devices.ui

import androidx.lifecycle.viewModelScope
import app.feedback.FeedbackMessage
import app.haptics.HapticLength
import app.haptics.HapticStrength
import app.haptics.HapticStyle
import app.model.ActivationMode
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

// One-argument UI callbacks on the editor view model; kind selects the branch.
class StateCallback(
    val viewModel: TagEditorViewModel,
    val kind: Int,
) : (Any?) -> Any {
    /**
     * The when is used as a statement, so branch values are discarded and the callback always
     * returns Unit.
     */
    override fun invoke(p1: Any?): Any {
        when (kind) {
            // setSettings gets true for haptic style, length and strength, and false for the
            // on/off switches in kinds 2 to 4.
            0 -> { val style = p1 as HapticStyle; viewModel.setSettings(true) { copy(hapticStyle = style) } }
            1 -> { val length = p1 as HapticLength; viewModel.setSettings(true) { copy(hapticLength = length) } }
            2 -> { val enabled = p1 as Boolean; viewModel.setSettings(false) { copy(hapticsEnabled = enabled) } }
            3 -> { val enabled = p1 as Boolean; viewModel.setSettings(false) { copy(wakeOnTap = enabled) } }
            4 -> { val enabled = p1 as Boolean; viewModel.setSettings(false) { copy(autoUpdateCheck = enabled) } }
            5 -> { val strength = p1 as HapticStrength; viewModel.setSettings(true) { copy(hapticStrength = strength) } }
            // Launched branches return at once. The save runs later in viewModelScope and is
            // cancelled if the view model is cleared first.
            6 -> { val enabled = p1 as Boolean; viewModel.viewModelScope.launch { viewModel.saveShowFavoritesInTray(enabled) } }
            7 -> { val enabled = p1 as Boolean; viewModel.viewModelScope.launch { viewModel.toggleEnabled(enabled) } }
            8 -> { val enabled = p1 as Boolean; viewModel.viewModelScope.launch { viewModel.setEnabled(enabled) } }
            9 -> { val visible = p1 as Boolean; viewModel.viewModelScope.launch { viewModel.syncTag(visible) } }
            10 -> { viewModel.isEditingName.value = p1 as Boolean }
            // Each copy starts from the current editorState value, so all other fields carry over
            // unchanged.
            11 -> { val value = p1 as String; viewModel.editorState.value = viewModel.editorState.value.copy(inactiveTrigger = value) }
            12 -> { val value = p1 as ActivationMode; viewModel.editorState.value = viewModel.editorState.value.copy(activeWhen = value) }
            13 -> { val enabled = p1 as Boolean; viewModel.editorState.value = viewModel.editorState.value.copy(exit = enabled) }
            14 -> { val enabled = p1 as Boolean; viewModel.editorState.value = viewModel.editorState.value.copy(linkWithLights = enabled) }
            15 -> { val enabled = p1 as Boolean; viewModel.editorState.value = viewModel.editorState.value.copy(enter = enabled) }
            16 -> { val enabled = p1 as Boolean; viewModel.editorState.value = viewModel.editorState.value.copy(enableGeofencing = enabled) }
            // The slider float is rounded to the nearest int before setColorTemperature, for
            // example 2700.6 becomes 2701.
            17 -> { val value = (p1 as Float).roundToInt(); viewModel.setColorTemperature(value) }
            // Brightness is clamped to 1..100 after rounding: 0.4 rounds to 0 and becomes 1, and
            // 100.7 rounds to 101 and becomes 100.
            18 -> { val value = (p1 as Float).roundToInt(); viewModel.editorState.value = viewModel.editorState.value.copy(whiteBrightness = value.coerceIn(1, 100)) }
            // Kinds 19 to 23 all store the given message in pendingTag, replacing any message
            // already there.
            19 -> { val clicked = p1 as FeedbackMessage; viewModel.pendingTag.value = clicked }
            20 -> { val clicked = p1 as FeedbackMessage; viewModel.pendingTag.value = clicked }
            21 -> { val clicked = p1 as FeedbackMessage; viewModel.pendingTag.value = clicked }
            22 -> { val clicked = p1 as FeedbackMessage; viewModel.pendingTag.value = clicked }
            23 -> { val clicked = p1 as FeedbackMessage; viewModel.pendingTag.value = clicked }
            // Kind 24 ignores its argument and only rechecks location permissions.
            24 -> viewModel.checkLocationPermissions()
            // Kind 25 makes the same syncTag call as kind 9.
            25 -> { val visible = p1 as Boolean; viewModel.viewModelScope.launch { viewModel.syncTag(visible) } }
            26 -> { val enabled = p1 as Boolean; viewModel.viewModelScope.launch { viewModel.saveTaskerIntegration(enabled) } }
            27 -> { val enabled = p1 as Boolean; viewModel.viewModelScope.launch { viewModel.saveAdaptiveLayout(enabled) } }
            28 -> { val enabled = p1 as Boolean; viewModel.viewModelScope.launch { viewModel.saveDynamicActionPanel(enabled) } }
            else -> {
                // Any kind above 28 or below 0 ends here and expects a Boolean argument.
                val enabled = p1 as Boolean
                viewModel.viewModelScope.launch { viewModel.saveOnboardingCompleted(enabled) }
            }
        }
        return Unit
    }
}
