/*
 * Implements the Feedback function type by posting a StateSetterRunnable onto the activity's UI
 * thread. Kind 0 passes 0 to it, and every other kind passes 1.
 */
package app.devices.ui

import app.feedback.Feedback
import com.obvera.taprelay.ui.NfcTrampolineActivity

class NfcTrampolineCallback(
    private val activity: NfcTrampolineActivity,
    private val kind: Int
) : (Feedback) -> Unit {
    override fun invoke(fb: Feedback) {
        when (kind) {
            0 -> {
                activity.runOnUiThread(StateSetterRunnable(activity, fb, 0))
            }
            else -> {
                activity.runOnUiThread(StateSetterRunnable(activity, fb, 1))
            }
        }
    }
}
