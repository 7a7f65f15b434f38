/*
 * Waits 2.2 seconds, then dismisses a finished, non-null switch status; otherwise returns
 * immediately.
 */
package app.remote

import app.tuya.repo.SwitchState
import kotlinx.coroutines.delay

suspend fun dismissAfterDelay(status: SwitchState?, onDismiss: () -> Unit) {
    if (status != null && !status.inProgress) {
        delay(2200)
        onDismiss()
    }
}
