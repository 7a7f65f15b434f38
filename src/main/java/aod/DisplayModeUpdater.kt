/*
 * Applies dimmed or normal display settings to the activity window: brightness, preferred display
 * mode and refresh rate, and on API 35 and up the decor view's requested frame rate. When the
 * screen is kept on and the state is active, it then waits 18 s and sets the timeout sink to zero.
 */
package aod

import android.os.Build
import androidx.compose.runtime.MutableLongState as i0_2
import androidx.compose.runtime.MutableState
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import kotlinx.coroutines.delay

internal class DisplayModeUpdater(
    val activity: RemoteModeActivity,
    val dimmed: Boolean,
    val keepScreenOn: Boolean,
    val activeState: MutableState<Boolean>,
    val timeoutSink: i0_2,
) {
    suspend fun run() {
        val layoutParams = activity.window.attributes.apply {
            screenBrightness = if (dimmed) 0f else 0.05f
        }
        val display = activity.display
        if (display != null) {
            if (dimmed) {
                val current = display.mode
                // Lowest refresh rate available at the current resolution
                val targetMode = display.supportedModes
                    .filter { mode ->
                        mode.physicalWidth == current.physicalWidth &&
                            mode.physicalHeight == current.physicalHeight
                    }
                    .minByOrNull { mode -> mode.refreshRate }
                // With no mode at the current resolution, the preferred mode is left as it was.
                if (targetMode != null) {
                    layoutParams.preferredDisplayModeId = targetMode.modeId
                    layoutParams.preferredRefreshRate = targetMode.refreshRate
                }
            } else {
                // Zero leaves the choice of mode and refresh rate to the system.
                layoutParams.preferredDisplayModeId = 0
                layoutParams.preferredRefreshRate = 0f
            }
        }
        // Reassigning the attributes makes the window apply the edited values.
        activity.window.attributes = layoutParams
        if (Build.VERSION.SDK_INT >= 35) {
            runCatching {
                activity.window.decorView.requestedFrameRate =
                    if (dimmed) -2.0f else Float.NaN
            }
        }
        if (keepScreenOn && activeState.value) {
            delay(18_000L)
            timeoutSink.longValue = 0L
        }
    }
}
