package app.ui

import app.work.CallbackRunnable
import app.work.DispatchRunnable
import com.xiaomi.xms.wearable.tasks.OnFailureListener

/**
 * Kind 0 posts the stored callback on the owner's handler; any other kind posts a
 * [DispatchRunnable] carrying the payload string and the failure.
 */
class FailureHandler(val owner: BandBridge, val payload: Any, val kind: Int) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        when (kind) {
            // The casts fix the payload type for each kind. Kind 0 needs a CallbackRunnable and
            // any other kind needs a String, otherwise this throws.
            0 -> owner.handler.post(payload as CallbackRunnable)
            else -> owner.handler.post(DispatchRunnable(owner, payload as String, exception, 2))
        }
    }
}
