/*
 * One class serves as a database open helper factory and as a success and failure listener, with
 * an integer code chosen by the constructor deciding how failures are reported. A success hands
 * the result to the stored target as a one-argument function, whatever the code. Database creation
 * reads the target as a Context.
 */
package app.work

import android.content.Context
import android.util.Log
import app.ui.BandBridge
import app.band.BandClient
import app.snapshot.Snapshots
import app.sqlite.OpenHelper
import app.sqlite.OpenHelperConfiguration
import app.sqlite.OpenHelperFactory
import app.sqlite.framework.FrameworkSQLiteOpenHelper
import com.xiaomi.xms.wearable.tasks.OnFailureListener
import com.xiaomi.xms.wearable.tasks.OnSuccessListener

/**
 * Shared callback selected by [kind]: opens databases in the no backup directory,
 * forwards task results and failures, and removes a snapshot apply observer.
 */
class ResultCallback : OpenHelperFactory, OnSuccessListener<Any?>, OnFailureListener {
    val kind: Int
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Sets code 2 with the operation name as target; the bridge argument is not stored.
     */
    constructor(operation: String?, bridge: BandBridge?) {
        kind = 2
        target = operation
    }

    /**
     * Sets code 9 and keeps the observer as target, which registerCallback later removes.
     */
    constructor(observer: Function2<*, *, *>) {
        kind = 9
        target = observer
    }

    override fun create(configuration: OpenHelperConfiguration): OpenHelper {
        val context = target as Context
        val callback = configuration.callback
        val name = configuration.name
        if (name == null || name.length == 0) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory.",
            )
        }
        return FrameworkSQLiteOpenHelper(context, name, callback, true, true)
    }

    fun registerCallback() {
        val observer = target
        synchronized(Snapshots.lock) {
            // The list is replaced by a copy without the first occurrence of the observer, under
            // the snapshot lock.
            Snapshots.applyObservers = (Snapshots.applyObservers as List<*>) - observer
        }
    }

    override fun onFailure(e: Exception) {
        when (kind) {
            2 -> {
                val operation = target as String?
                // Only the first failed send is logged, except for results.
                if (!BandBridge.sendFailureLogged || operation == "result") {
                    Log.w("TapRelayBand", "[BandBridge] send $operation failed: $e")
                }
                BandBridge.sendFailureLogged = true
            }
            else -> {
                // Every code other than 2 reports the failure as a permission check.
                val message = "permission check failed: $e"
                BandClient.log(message)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        when (kind) {
            1 -> (target as (Any?) -> Any?).invoke(result)
            3 -> (target as (Any?) -> Any?).invoke(result)
            4 -> (target as (Any?) -> Any?).invoke(result)
            5 -> (target as (Any?) -> Any?).invoke(result)
            7 -> (target as (Any?) -> Any?).invoke(result)
            else -> (target as (Any?) -> Any?).invoke(result)
        }
    }
}
