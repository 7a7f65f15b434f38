/*
 * Runnable that asks HeartRateBridge for a realtime heart-rate query, passing the stored context
 * and callback; kind 0 first sends a broadcast and logs before querying.
 */
package app.ui

import android.content.Context
import android.content.Intent

internal class BroadcastRunnable(
    private val context: Context,
    private val callback: () -> Unit,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // runCatching swallows any exception from sendBroadcast, so a failed broadcast
                // still reaches the log and the query.
                runCatching {
                    context.sendBroadcast(Intent("com.mc.xiaomi.taskerHeartEnable").setPackage("com.mc.xiaomi1"))
                }
                HeartRateBridge.logRateUpdateOutcome("polling Notify heart rate")
                HeartRateBridge.queryRealtimeHeartRate(
                    context,
                    callback,
                )
            }

            else -> {
                // Any kind other than 0 skips the broadcast and log and only queries.
                HeartRateBridge.queryRealtimeHeartRate(
                    context,
                    callback,
                )
            }
        }
    }
}
