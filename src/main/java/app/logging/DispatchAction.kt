/*
 * Activates a scanned key. The tag is loaded on the IO dispatcher. Unless the tag has
 * customActivation, a non-EXECUTE mode and a pendingTag sink, the key goes to the executor with
 * options, or with a context built from fallbackOptions. Otherwise the tag is opened through
 * pendingTag, throttled per key by store.lastOpened, which is guarded by locking on the map
 * itself.
 */
package app.logging

import actions.TokenCallback
import engine.ActionExecutor
import selriRen.TagEntity
import selriRen.customActivation
import app.haptics.HapticActivationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ActivationMode

class DispatchAction(
    private val store: TokenCallback,
    private val key: String,
    private val options: HapticActivationContext?,
    private val fallbackOptions: HapticInputSource,
    private val callback: (Any?) -> Unit,
    private val action: ActivationMode?,
    private val pendingTag: MessageSink?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tag: TagEntity? = withContext(Dispatchers.IO, LoadPageAction(store, key))

        if (tag != null && tag.customActivation) {
            // Precedence is the passed action, then the tag's own activationMode, then EXECUTE.
            val mode = action ?: tag.activationMode ?: ActivationMode.EXECUTE
            when (mode) {
                ActivationMode.EXECUTE -> (store.executor as ActionExecutor)
                    .execute(key, options ?: HapticActivationContext(fallbackOptions), callback)

                else -> {
                    if (pendingTag == null) {
                        (store.executor as ActionExecutor)
                            .execute(key, options ?: HapticActivationContext(fallbackOptions), callback)
                    } else {
                        // Opening the same tag again within the throttle window is ignored.
                        val now = System.currentTimeMillis()
                        synchronized(store.lastOpened) {
                            val last = store.lastOpened[key]
                            // For example, with throttleMillis 1000 and last 5000, a call at 5600
                            // returns without opening, while a call at 6000 proceeds and records
                            // 6000. Ignored opens do not move the stored time.
                            if (last != null && now - last < store.throttleMillis) return

                            store.lastOpened[key] = now
                        }
                        when (mode) {
                            // OPEN_ITEM opens the item; every other non-EXECUTE mode opens
                            // details.
                            ActivationMode.OPEN_ITEM -> pendingTag.openItem(key)
                            else -> pendingTag.openDetails(key)
                        }
                    }
                }
            }
        } else {
            (store.executor as ActionExecutor)
                .execute(key, options ?: HapticActivationContext(fallbackOptions), callback)
        }
    }
}
