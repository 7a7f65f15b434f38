package actions

import app.haptics.HapticActivationContext
import app.logging.DispatchAction
import app.logging.HapticInputSource
import app.logging.MessageSink
import app.model.ActivationMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts a tag from a trigger: DispatchAction looks the tag up through [dispatcher] and runs it on
 * [executor], or opens it when its activation mode says so (repeat opens within [throttleMillis]
 * are ignored).
 */
class TokenCallback(val executor: Any, val dispatcher: Any, val throttleMillis: Long = 1000L) {
    val lastOpened: MutableMap<String, Long> = HashMap()

    fun start(
        key: String,
        options: HapticActivationContext? = null,
        source: HapticInputSource,
        scope: CoroutineScope,
        callback: (Any?) -> Unit,
        action: ActivationMode? = null,
        pendingTag: MessageSink? = null,
    ): Job = scope.launch { DispatchAction(this@TokenCallback, key, options, source, callback, action, pendingTag)(this) }
}
