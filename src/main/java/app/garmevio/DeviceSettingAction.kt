/*
 * A click action that sets either the fan level (kind 0) or the mode (any other kind) from value.
 * It gives haptic feedback on the host view, writes value into the view model's snapshot, calls
 * setBrightness(1), and then runs settingCommand(value, 3 or 4) under a readable label.
 */
package app.garmevio

import android.view.View as DefaultFeedbackHost
import android.view.View as FeedbackHost
import format.Labels

internal class DeviceSettingAction(
    val host: FeedbackHost,
    val viewModel: GarmeVioViewModel,
    val value: String,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                (host as DefaultFeedbackHost).performHapticFeedback(0)
                with(viewModel) {
                    // The snapshot is changed before the command runs, so the screen shows the new
                    // fan level without waiting for the command.
                    _state.value =
                        _state.value.copy(snapshot = _state.value.snapshot.copy(fanLevel = value))
                    setBrightness(1)
                    runCommand(
                        "Fan " + Labels.fanLevelLabel(value),
                        settingCommand(value, 3),
                    )
                }
            }
            else -> {
                (host as DefaultFeedbackHost).performHapticFeedback(0)
                with(viewModel) {
                    // As with the fan branch, the mode is shown at once and the command follows.
                    _state.value =
                        _state.value.copy(
                            snapshot = _state.value.snapshot.copy(mode = value),
                        )
                    setBrightness(1)
                    runCommand(
                        Labels.modeLabel(value),
                        settingCommand(value, 4),
                    )
                }
            }
        }
    }
}
