package app.controller

import format.PercentFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import selriRen.TagEntity

/**
 * Throttled sender. Waits until at least 400 ms have passed since the last send,
 * then takes and clears the pending brightness and colour values and sends them
 * on the IO dispatcher. The result is reported in the state. If new values
 * arrived while sending, another send is scheduled.
 */
suspend fun ApplyLightSettings(controller: LightAdjustController, device: TagEntity ) {
        val now = System.currentTimeMillis()
        // Example: last send at 1000 ms, now 1250 ms, so wait 150 ms; once 400 ms or more have
        // passed, there is no wait.
        val sendDelay = maxOf(controller.lastUpdateTime + 400L - now, 0L)
        if (sendDelay > 0) delay(sendDelay)

        // Taken and cleared before sending, so values set during the send stay for the next round.
        val pendingBrightness = controller.lastBrightness
        val pendingColor = controller.colorValue
        controller.lastBrightness = null
        controller.colorValue = null
        controller.lastUpdateTime = System.currentTimeMillis()

        val acknowledged = withContext(Dispatchers.IO) {
            StartAdjustmentCoroutine(controller, device, pendingBrightness, pendingColor)
        }

        controller.state.value = controller.state.value.copy(
            status = if (acknowledged)
                listOfNotNull(
                    pendingBrightness?.let { PercentFormatter.format(it, "%") },
                    pendingColor?.let { "Colour" },
                ).joinToString(" • ")
            else "Light did not respond",
            adjusting = false,
        )
        controller.launchJob = null

        // Values that arrived during the send were not taken above.
        if (controller.lastBrightness != null || controller.colorValue != null) {
            controller.scheduleSend(device)
        }
    }
