package aod

import androidx.compose.runtime.MutableState
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import kotlinx.coroutines.delay

internal class ClearMessageAfterDelay(
    val activity: RemoteModeActivity,
    val messageState: MutableState<AodOutcome?>,
) {
    suspend fun run() {
        // Only when a message is present: after 4 s, the message and pendingTag are reset to null.
        if (messageState.value != null) {
            delay(4_000L)
            messageState.value = null
            activity.pendingTag.value = null
        }
    }
}
