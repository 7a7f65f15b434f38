/*
 * Polls the controller service without end, writing into two Compose states whether the service is
 * enabled and whether its instance exists.
 */
package app.devices.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvera.taprelay.controller.GlobalControllerService
import kotlinx.coroutines.delay

internal class StatusPollJob(
    private val context: Context,
    private val connectedFlow: MutableState<Boolean>,
    private val runningFlow: MutableState<Boolean>
) {
    suspend fun run() {
        while (true) {
            connectedFlow.value = GlobalControllerService.isServiceEnabled(context)
            runningFlow.value = GlobalControllerService.instance != null
            // The loop ends only when the coroutine is cancelled.
            delay(1500L)
        }
    }
}
