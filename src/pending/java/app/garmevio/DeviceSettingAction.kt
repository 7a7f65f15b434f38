package app.garmevio

import feedback.DefaultFeedbackHost
import feedback.FeedbackHost
import format.Labels
import text.TextConcat
import app.ui.TagAliasAction

/**
 * kind 0 changes the fan level and any other kind changes the mode. host must be a
 * DefaultFeedbackHost or the cast throws.
 */
internal class DeviceSettingAction(
    val host: FeedbackHost,
    val viewModel: GarmeVioViewModel,
    val value: String,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                (host as DefaultFeedbackHost).perform(0)
                with(viewModel) {
                    // Local state is updated before the command is sent, so the new value shows
                    // while the command is still running.
                    _state.value =
                        _state.value.copy(snapshot = _state.value.snapshot.copy(fanLevel = value))
                    setBrightness(1)
                    runCommand(
                        TextConcat.join("Fan ", Labels.fanLevelLabel(value)),
                        TagAliasAction(value, null, 3),
                    )
                }
            }
            else -> {
                (host as DefaultFeedbackHost).perform(0)
                with(viewModel) {
                    // Same order as the fan branch, writing into mode instead.
                    _state.value =
                        _state.value.copy(
                            snapshot = _state.value.snapshot.copy(mode = value),
                        )
                    setBrightness(1)
                    runCommand(
                        Labels.modeLabel(value),
                        TagAliasAction(value, null, 4),
                    )
                }
            }
        }
    }
}
