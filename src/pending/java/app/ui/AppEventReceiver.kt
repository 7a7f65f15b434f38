package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import app.lambdas.JsonLambda
import app.tap.relay.BandRelayHandler
import app.work.ResultCallback
import com.xiaomi.xms.wearable.Wearable

/**
 * Broadcast receiver with three faces chosen by [kind]:
 * 0 resyncs [BandBridge], 1 handles the debug commands in the "cmd"
 * extra ("reconnect", "launch", "link", anything else refreshes), and
 * the rest serve the charging, battery and storage constraint trackers.
 */
internal class AppEventReceiver(
    private val owner: Any?,
    private val kind: Int,
): BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            // Kind 0 requires the owner to be a BandBridge, or the cast throws.
            0 -> (owner as BandBridge).resync()
            1 -> {
                val link = BandBridge.link
                val nodeId = link.nodeId
                // Launch targets only the current node, and only once the link has reached
                // REGISTERING or a later state. Before that, "launch" does nothing but log.
                var nodes: Iterable<String> = emptyList()
                if (nodeId != null && link.state >= BandLinkState.REGISTERING) {
                    nodes = listOf(nodeId)
                }
                val cmd = intent.getStringExtra("cmd")
                val current = BandBridge.link
                // Only the first six characters of the node id are logged.
                val node = current.nodeId?.take(6)
                // Whole seconds, truncated: a gap of 4,999 ms logs as 4s.
                val silentFor = (SystemClock.elapsedRealtime() - current.lastReceivedAt) / 1000
                // This is logged as "null" when the slot lookup failed.
                val held = isSdkSlotHeld()
                val stateString = "state=${current.state} node=$node notifyConnection=${current.notifyConnection}" +
                    " registeredOn=${current.registeredOn} silentFor=${silentFor}s sdkSlotHeld=$held"
                Log.i("TapRelayBand", "debug $cmd $stateString")
                // A missing "cmd" extra falls through to the else branch and refreshes the state.
                when (intent.getStringExtra("cmd")) {
                    "reconnect" -> {
                        val target = BandBridge.link
                        // The reconnect is posted to the link's own handler rather than run on the
                        // receiver thread.
                        target.handler.post(LinkRunnable(target, 4))
                    }
                    "launch" -> {
                        for (id in nodes) {
                            // One request is sent per node. Results arrive later through the
                            // listeners, after onReceive has returned.
                            Wearable.getNodeApi(BandBridge.sdk).launchWearApp(id, "pages/index")
                                .addOnSuccessListener(ResultCallback(JsonLambda(17), 3))
                                .addOnFailureListener(BandRelayHandler(8))
                        }
                    }
                    "link" -> Unit
                    else -> (owner as BandBridge).refreshState()
                }
            }
            else -> {
                // Constraint tracker receivers: 0 charging, 1 battery not low,
                // otherwise storage not low.
                val owner = owner as J1.a_2
                // g selects the tracker: 0 charging, 1 battery not low, any other value storage
                // not low.
                when (owner.g) {
                    0 -> {
                    val action = intent.action
                    // A null action is ignored without logging. Unlike the other two branches, it
                    // does not return early.
                    if (action != null) {
                        C1.r_2.d().a(J1.b_2.a, "Received $action")
                        // Each state has two action names, and either one sets it.
                        when (action) {
                            "android.os.action.CHARGING", "android.intent.action.ACTION_POWER_CONNECTED" -> owner.b(true)
                            "android.os.action.DISCHARGING", "android.intent.action.ACTION_POWER_DISCONNECTED" -> owner.b(false)
                        }
                    }
                    Unit
                }
                    1 -> {
                // This returns before logging, so an intent with no action leaves no trace.
                if (intent.action == null) return
                C1.r_2.d().a(J1.c_2.a, "Received " + intent.action)
                // Text-equality fan-out: unknown actions are a silent
                // no-op, not a spurious state change.
                when (intent.action) {
                    "android.intent.action.BATTERY_OKAY" -> owner.b(true)
                    "android.intent.action.BATTERY_LOW" -> owner.b(false)
                }
                Unit
            }
                    else -> {
                if (intent.action == null) return
                C1.r_2.d().a(J1.j_2.a, "Received " + intent.action)
                // Text-equality fan-out: unknown actions are a silent
                // no-op, not a spurious state change.
                when (intent.action) {
                    "android.intent.action.DEVICE_STORAGE_OK" -> owner.b(true)
                    "android.intent.action.DEVICE_STORAGE_LOW" -> owner.b(false)
                }
                Unit
            }
                }
            }
        }
    }
}
