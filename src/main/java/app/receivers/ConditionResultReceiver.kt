package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.ui.HeartRateBridge
import app.ui.LiveHrHandoff

/**
 * Receives the answer of Notify's Tasker condition to one heart-rate query: when the condition is
 * satisfied (result code 16), the first whole-number variable it returns is the live heart rate.
 * It is kept in [bridge], handed on to FennoLin, and [callback] is told.
 */
internal class ConditionResultReceiver(private val bridge: HeartRateBridge, private val callback: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (resultCode != 16) {
            bridge.logRateUpdateOutcome("Notify heart rate not available (condition result $resultCode)")
            return
        }
        val variables = getResultExtras(true).getBundle("net.dinglisch.android.tasker.extras.VARIABLES")
        val bpm = variables?.keySet()?.firstNotNullOfOrNull { variables.get(it)?.toString()?.trim()?.toIntOrNull() }
        if (bpm == null || bpm <= 0) {
            bridge.logRateUpdateOutcome("Notify returned no heart rate")
            return
        }
        bridge.heartRate = bpm
        bridge.heartRateTime = SystemClock.elapsedRealtime()
        bridge.logRateUpdateOutcome("reading Notify heart rate")
        LiveHrHandoff(bpm).run()
        callback()
    }
}
