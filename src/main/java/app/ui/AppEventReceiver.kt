/*
 * Routes broadcasts by kind: kind 0 resyncs the owning BandBridge, kind 1 logs a snapshot of the
 * band link and then acts on the "cmd" extra, and any other kind is ignored. For kind 1 the owner
 * has to be a BandBridge only when the command is unknown and falls through to a state refresh.
 */
package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import com.xiaomi.xms.wearable.Wearable

/**
 * Broadcast receiver with three faces chosen by [kind]:
 * 0 resyncs [BandBridge], 1 handles the debug commands in the "cmd"
 * extra ("reconnect", "launch", "link", anything else refreshes).
 * (The charging, battery and storage constraint trackers of WorkManager's copy that shared this
 * class are the real androidx.work's own receivers here.)
 */
internal class AppEventReceiver(
    private val owner: Any?,
    private val kind: Int,
): BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> (owner as BandBridge).resync()
            1 -> {
                val link = BandBridge.link
                val nodeId = link.nodeId
                var nodes: Iterable<String> = emptyList()
                // Launch targets are gathered only when a node id exists and the state is at least
                // REGISTERING, so otherwise "launch" loops over an empty list and does nothing.
                if (nodeId != null && link.state >= BandLinkState.REGISTERING) {
                    nodes = listOf(nodeId)
                }
                val cmd = intent.getStringExtra("cmd")
                val current = BandBridge.link
                val node = current.nodeId?.take(6)
                // Whole seconds since the band was last seen, by integer division; 4,500 ms gives
                // 4.
                val silentFor = (SystemClock.elapsedRealtime() - current.lastBandSeenAt) / 1000
                // Null when the SDK field lookup or read throws, so the log can show null as well
                // as true or false.
                val held = isSdkSlotHeld()
                val stateString = "state=${current.state} node=$node notifyConnection=${current.epoch}" +
                    " registeredOn=${current.activeLookup} silentFor=${silentFor}s sdkSlotHeld=$held"
                Log.i("TapRelayBand", "debug $cmd $stateString")
                when (intent.getStringExtra("cmd")) {
                    "reconnect" -> {
                        val target = BandBridge.link
                        // Reconnect work is posted to the link's own handler rather than run
                        // inside onReceive.
                        target.handler.post(ListenerTask(target, 4))
                    }
                    "launch" -> {
                        for (id in nodes) {
                            Wearable.getNodeApi(BandBridge.sdk).launchWearApp(id, "pages/index")
                                .addOnSuccessListener { Log.i("TapRelayBand", "launched band app") }
                                .addOnFailureListener { Log.w("TapRelayBand", "band app launch failed: $it") }
                        }
                    }
                    "link" -> Unit
                    else -> (owner as BandBridge).refreshState()
                }
            }
            else -> Unit
        }
    }
}
