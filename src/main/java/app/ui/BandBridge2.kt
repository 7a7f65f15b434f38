/*
 * Drives the band link on the main-thread handler. A lookup asks the wearable node API for
 * connected nodes, registration then installs a message listener on a node, and a connection
 * subscription watches that node. Each lookup and registration gets a fresh sequence number and a
 * 10 s timeout task, and both are handed to the callbacks so a superseded attempt can be told
 * apart. Failures feed a doubling retry timer and, after 90 s of continued failure, one status
 * warning.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import app.ui.FailureHandler as TaskFailedEvent
import app.ui.RegistrationTimeoutTask as BridgeTimeoutTask
import com.xiaomi.xms.wearable.Wearable
import com.xiaomi.xms.wearable.node.DataItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps a message listener registered on the band through the Xiaomi wearable SDK, looking up the connected node and
 * retrying with a doubling delay while none is found.
 */
class BandBridge2(
    val sdk: Context,
    /** Holds the known node id under "link.node". */
    val prefs: SharedPreferences,
    val scope: CoroutineScope,
    @JvmField val onStateChanged: (Any?) -> Any?,
    val onMessage: (Any?) -> Any?,
    /** Called with true when Notify is running but has not reached the band for 90 s. */
    val onNotifyStatus: (Any?) -> Any?,
) {

    companion object {
        /**
         * Both log helpers share one tag and add a "[BandBridge]" prefix, so bridge lines can be
         * filtered from other output under the same tag.
         */
        @JvmStatic fun logInfo(s: String) {
            Log.i("TapRelayBand", "[BandBridge] $s")
        }

        @JvmStatic fun logWarn(s: String) {
            Log.w("TapRelayBand", "[BandBridge] $s")
        }
    }

    /**
     * Retries, timeouts and teardown fallbacks are all posted here, so they run on the main thread
     * in the order they come due.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField @Volatile var state = BandLinkState.WAITING_FOR_NOTIFY
    /**
     * Starts from the id saved under "link.node", or null when nothing was stored.
     */
    @JvmField @Volatile var nodeId: String? = prefs.getString("link.node", null)
    var registeredId = -1
    /**
     * Wait before the next retry; scheduleRetry doubles it after each use, capped at 60 s.
     */
    @JvmField var retryDelayMs = 2_000L
    var watchdogDelayMs = 30_000L
    @JvmField var lastError = ""

    @Volatile var lastActivityAt = 0L
    @Volatile var lastBandSeenAt = 0L

    @JvmField var listenerId: String? = null
    @JvmField var subscriptionKey: String? = null
    var subscriptionGeneration = 0
    @JvmField var activeLookup = -1
    @JvmField var lookupSeq = 0
    @JvmField var listenerSeq = 0
    var watchdogArmed = false
    var lastWatchdogAt = 0L
    @JvmField var pendingRetry: ListenerTask? = null
    /**
     * The one retry runnable; it is removed before each repost, so at most one copy of it is
     * queued.
     */
    val retry = ListenerTask(this, 1)

    @JvmField var epoch = 0
    @JvmField var healthTimeoutMs = 30_000L
    @JvmField var lastTimestamp = 0L
    var warned = false
    @JvmField var firstFailureAt = 0L

    /**
     * Removes whatever task pendingRetry holds from the handler and forgets it; does nothing when
     * pendingRetry is null.
     */
    fun cancelRetry() {
        pendingRetry?.let(handler::removeCallbacks)
        pendingRetry = null
    }

    /**
     * The first call stamps the time and logs once. Later calls stay quiet until more than 90 s
     * have passed since that stamp, then warn and send true to onNotifyStatus, only once because
     * of warned. Example: failures at 0 s, 40 s and 95 s warn only on the 95 s call.
     */
    fun checkBandConnection(reason: String) {
        val now = SystemClock.elapsedRealtime()
        if (firstFailureAt == 0L) {
            firstFailureAt = now
            logWarn("$reason - retrying quietly")
        }
        if (!warned && now - firstFailureAt > 90_000L) {
            warned = true
            logWarn("Notify is running but not connected to the band (its Bluetooth service is not started) - Notify must be opened or set to start at boot")
            onNotifyStatus(true)
        }
    }

    /**
     * Queues the retry after the current delay, then doubles the delay for next time, so
     * successive waits run 2, 4, 8, 16, 32, 60, 60 s.
     */
    fun scheduleRetry(reason: String) {
        lastError = reason
        handler.removeCallbacks(retry)
        handler.postDelayed(retry, retryDelayMs)
        retryDelayMs = (retryDelayMs * 2).coerceAtMost(60_000L)
    }

    fun lookupConnectedNodes(reason: String) {
        handler.removeCallbacks(retry)
        // The success, failure and timeout handlers all receive this number, which lets them
        // identify this lookup.
        val lookup = ++lookupSeq
        val timeout = BridgeTimeoutTask(lookup, this, reason, 1)
        // Fires after 10 s unless a handler removes it first.
        handler.postDelayed(timeout, 10_000)
        runCatching {
            val connectedNodes = Wearable.getNodeApi(sdk).connectedNodes
            connectedNodes
                .addOnSuccessListener { nodes -> ResultHandler(this, lookup, timeout, reason, 1)(nodes) }
                .addOnFailureListener(TaskFailureListener(this, lookup, timeout, reason, 1))
        }.onFailure { t ->
            handler.removeCallbacks(timeout)
            // A synchronous throw is treated like a failed lookup: the timeout is cancelled first
            // so it does not also fire, then the failure counts toward the 90 s warning and a
            // backoff retry is queued.
            checkBandConnection("band lookup threw ($reason): $t")
            scheduleRetry(reason)
        }
    }

    fun registerListener(node: String, reason: String) {
        // Registration generation, passed to both the timeout and the registration task.
        val generation = ++listenerSeq
        cancelRetry()
        logInfo("${if (listenerId == null) "registering listener" else "re-registering listener"} ($reason)")
        activeLookup = -1
        if (state != BandLinkState.REGISTERING) state = BandLinkState.REGISTERING
        val timeout = BridgeTimeoutTask(generation, this, reason, 0)
        handler.postDelayed(timeout, 10_000)
        val registration = BandTask(generation, this, node, timeout, reason)
        // When isSdkSlotHeld reports true, the existing listener on the node is removed before
        // registering; false or null registers at once.
        if (isSdkSlotHeld() == true) {
            val teardownDone = Ref.BooleanRef()
            // The flag runs registration only once, although fallback is triggered from several
            // paths: remove success, the failure handler, a throw, and the 3 s delay.
            val fallback = Runnable { if (!teardownDone.element) { teardownDone.element = true; registration.run() } }
            runCatching {
                Wearable.getMessageApi(sdk).removeListener(node)
                    .addOnSuccessListener { handler.post(fallback) }
                    .addOnFailureListener(TaskFailedEvent(this, fallback, 0))
            }.onFailure { handler.post(fallback) }
            // Runs the fallback after 3 s even if neither callback has fired.
            handler.postDelayed(fallback, 3_000)
        } else {
            registration.run()
        }
    }

    fun subscribeConnection(node: String) {
        val key = "$subscriptionGeneration:$node"
        // The key joins subscriptionGeneration with the node, so a repeat call for the same node
        // returns early until the generation changes.
        if (subscriptionKey == key) return
        // Set before subscribing so repeat calls are skipped; it is cleared below if subscribe
        // throws, which lets a later call try again.
        subscriptionKey = key
        runCatching {
            Wearable.getNodeApi(sdk).subscribe(node, DataItem.ITEM_CONNECTION, ConnectionStateListener(this, node))
                .addOnFailureListener(TaskFailedEvent(this, key, 1))
        }.onFailure { subscriptionKey = null }
    }
}
