package app.tuya.repo

import app.devices.ui.TagResult

/**
 * The status of a tag run: running or finished, the text shown, and for a Magic Action the step
 * reached of the total. A silent status changes nothing on screen.
 */
data class SwitchState(
    val inProgress: Boolean,
    val isError: Boolean,
    val message: String,
    val progress: Progress? = null,
    val silent: Boolean = false,
) : TagResult {
    data class Progress(val current: Int, val total: Int)
}
