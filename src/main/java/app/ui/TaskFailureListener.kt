package app.ui

import com.xiaomi.xms.wearable.tasks.OnFailureListener

/** A failed node lookup [generation]: unless overtaken, its timeout is withdrawn and a retry scheduled. */
class TaskFailureListener(
    val bridge: BandBridge2,
    val generation: Int,
    val timeout: RegistrationTimeoutTask,
    val reason: String,
    val kind: Int,
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        bridge.handler.post {
            if (generation == bridge.lookupSeq) {
                bridge.lookupSeq++
                bridge.handler.removeCallbacks(timeout)
                bridge.checkBandConnection("band lookup failed ($reason): $exception")
                bridge.scheduleRetry(reason)
            }
        }
    }
}
