package app.controller

import kotlinx.coroutines.delay

/**
 * Waits 20 seconds, then clears the expiry job and ends the session.
 */
suspend fun ScheduleReset(controller: LightAdjustController) {
    // If cancelled during the wait, the session is not ended here.
    delay(20_000L)
    controller.expiryJob = null
    controller.endSession(true)
}
