package app.devices.ui

import androidx.lifecycle.lifecycleScope
import app.feedback.Feedback
import com.obvera.taprelay.ui.NfcTrampolineActivity
import kotlinx.coroutines.launch

/** Shows [feedback] on the trampoline; state 1 (the run's result) then finishes it after a pause. */
class StateSetterRunnable(
    private val activity: NfcTrampolineActivity,
    private val feedback: Feedback,
    private val state: Int,
) : Runnable {
    override fun run() {
        activity.feedback.value = feedback
        if (state == 1) activity.lifecycleScope.launch { finishActivity(activity) }
    }
}
