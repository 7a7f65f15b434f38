package app.ui

import com.xiaomi.xms.wearable.tasks.OnFailureListener

/**
 * Kind 0 posts the stored callback on the owner's handler; any other kind posts the clearing of
 * the failed subscription key (the payload string) and a log of the failure.
 */
class FailureHandler(val owner: BandBridge2, val payload: Any, val kind: Int) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        when (kind) {
            // The casts fix the payload type for each kind. Kind 0 needs a Runnable and
            // any other kind needs a String, otherwise this throws.
            0 -> owner.handler.post(payload as Runnable)
            else -> owner.handler.post {
                // The key is cleared only if it is still the one this failure belongs to, so a
                // later subscription survives.
                if (owner.subscriptionKey == payload as String) owner.subscriptionKey = null
                BandBridge2.logWarn("band connection events unavailable: $exception")
            }
        }
    }
}
