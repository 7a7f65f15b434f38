/*
 * Runs geofence startup for a broadcast receiver, capped at 9 seconds; the finally block finishes
 * the PendingResult even after a timeout or exception.
 */
package app.geofence

import android.content.BroadcastReceiver
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.withTimeoutOrNull

private const val BOOT_WORK_TIMEOUT_MS = 9_000L

class TimedGeofenceTask(
    private val result: BroadcastReceiver.PendingResult,
    private val application: TapRelayApplication,
) {
    suspend fun run() {
        try {
            withTimeoutOrNull(BOOT_WORK_TIMEOUT_MS) {
                GeofenceStartup(application).run()
            }
        } finally {
            result.finish()
        }
    }
}
