/*
 * Applies a new source, label, mode, meta and options to a ControllerInfo, and re-notifies
 * listeners only when a subscription is held and the source or label changed.
 */
package app.state

import app.registry.Subscription
import kotlin.jvm.internal.Lambda

class StateUpdate(
    val info: ControllerInfo,
    val kind: VibratorKind,
    val source: InputSource,
    val label: String,
    val meta: Any?,
    val options: Array<Any?>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val info = this.info
        var changed = false
        // Source is compared by identity and label by equality; mode, meta and options never count
        // as a change.
        if (info.source !== source) {
            info.source = source
            changed = true
        }
        if (info.label != label) {
            info.label = label
            changed = true
        }
        info.mode = kind
        info.meta = meta
        info.options = options
        val subscription: Subscription? = info.job
        if (subscription != null && changed) {
            subscription.unregister()
            info.job = null
            info.notifyListeners()
        }
    }
}
