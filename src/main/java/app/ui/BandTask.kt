package app.ui

import android.os.SystemClock
import com.xiaomi.xms.wearable.Wearable
import com.xiaomi.xms.wearable.message.OnMessageReceivedListener
import com.xiaomi.xms.wearable.node.Node

/**
 * One step of the band link, posted on the bridge's handler. Given a node, it registers the message
 * listener there (confirmed by RegistrationConfirmTask, timed by [timeout]); given the connected
 * nodes of lookup [generation], it picks the band (the saved node when it is still connected) and
 * registers on it.
 */
class BandTask(
    val generation: Int,
    val bridge: BandBridge2,
    val node: String?,
    val timeout: RegistrationTimeoutTask,
    val nodes: List<*>?,
    val reason: String,
) : Runnable {
    constructor(generation: Int, bridge: BandBridge2, node: String, timeout: RegistrationTimeoutTask, reason: String) :
        this(generation, bridge, node, timeout, null, reason)

    constructor(generation: Int, bridge: BandBridge2, timeout: RegistrationTimeoutTask, nodes: List<*>, reason: String) :
        this(generation, bridge, null, timeout, nodes, reason)

    override fun run() {
        if (node != null) register(node) else pick(nodes.orEmpty())
    }

    private fun pick(found: List<*>) {
        // A lookup that timed out or was overtaken is ignored.
        if (generation != bridge.lookupSeq) return
        bridge.handler.removeCallbacks(timeout)
        val ids = found.map { (it as Node).id }
        if (ids.isEmpty()) {
            bridge.checkBandConnection("no band connected ($reason)")
            bridge.scheduleRetry(reason)
            return
        }
        val id = bridge.nodeId?.takeIf { it in ids } ?: ids.first()
        bridge.nodeId = id
        bridge.prefs.edit().putString("link.node", id).apply()
        bridge.firstFailureAt = 0L
        bridge.subscribeConnection(id)
        bridge.registerListener(id, reason)
    }

    private fun register(node: String) {
        val listener = OnMessageReceivedListener { _, data ->
            bridge.lastBandSeenAt = SystemClock.elapsedRealtime()
            bridge.handler.post(ListenerTask(bridge, 3))
            bridge.onMessage(data)
        }
        runCatching {
            Wearable.getMessageApi(bridge.sdk).addListener(node, listener)
                .addOnSuccessListener { ResultHandler(bridge, generation, timeout, node, 0)(it) }
                .addOnFailureListener { e ->
                    bridge.handler.post {
                        // Only the current attempt retries; the timeout is then withdrawn.
                        if (generation == bridge.listenerSeq) {
                            bridge.handler.removeCallbacks(timeout)
                            BandBridge2.logWarn("listener registration failed ($reason): $e")
                            bridge.scheduleRetry(reason)
                        }
                    }
                }
        }.onFailure { bridge.scheduleRetry(reason) }
    }
}
