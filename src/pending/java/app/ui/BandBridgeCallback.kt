/*
 * Runs one of four callbacks chosen by kind, taking its inputs from first and second and returning
 * Unit in every case. Kind 0 runs after a send and clears the failing flag, kind 1 posts a
 * Runnable to a HandlerHost's handler, kind 2 reacts to a MessageResult, and the rest toggle a
 * target on an AodViewModel. Only kind 2 reads the invoke argument.
 */
package app.ui

import android.util.Log
import app.home.AodViewModel
import app.model.TargetOption
import app.relay.MessageResult
import app.store.WebRequestState
import app.tags.TagSession
import kotlinx.coroutines.launch

internal class BandBridgeCallback(private val kind: Int, private val first: Any?, private val second: Any?) : (Any?) -> Any? {
    constructor(bridge: BandBridge, message: String, onDone: (() -> Unit)?) : this(0, message, onDone)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> { val id = first as String
                val onDone = second as (() -> Unit)?
                if (BandBridge.sendFailing) {
                    BandBridge.sendFailing = false
                    Log.i("TapRelayBand", "[BandBridge] sends to band working again")
                }
                // Pong ids are not logged, which keeps routine replies out of the log.
                if (id != "pong" && id != "") {
                    Log.i("TapRelayBand", "sent $id")
                }
                onDone?.invoke() }
            1 -> { val fn = second as Runnable
                (first as HandlerHost).handler.post(fn) }
            2 -> {
                val m1 = p1 as MessageResult
                val session = first as TagSession
                // applyAdjustment runs in a launched coroutine, so onResult below is called
                // without waiting for it to finish.
                if (!m1.matched && !m1.handled) { val controller = session.controller
                                        val tag = (second as WebRequestState).tagId
                                        controller.scope.launch { controller.applyAdjustment(tag) } }
                session.onResult?.invoke(m1)
            }
            else -> { (first as AodViewModel).toggleTarget(second as TargetOption) }
        }
        return Unit
    }
}
