/*
 * Carries out one deferred action chosen by an integer code on three stored values, casting each
 * to the type that code expects. The actions finish a worker run for a processor, forward a bound
 * service connection, reset a band subscription after an error, request a device permission once,
 * and start loading an emoji font. Codes outside 0 to 3 all take the font loading branch.
 */
package app.work

import android.content.ComponentName
import android.os.IBinder
import app.band.BandClient
import app.ui.BandServiceConnection
import app.emoji.FontRequestLoader
import app.emoji.LoadCallbackWrapper
import app.emoji.startup.BackgroundFontLoader
import app.emoji.startup.EmojiLoadCallback
import app.work.base.Logger
import app.work.ids.WorkSpecIds
import app.work.utils.futures.SettableFuture
import com.xiaomi.xms.wearable.auth.AuthApi
import com.xiaomi.xms.wearable.auth.Permission
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the three values it was created with.
 */
class DispatchRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val processor = first as Processor
                val future = second as SettableFuture<*>
                val wrapper = third as WorkerWrapper
                var needsReschedule = true
                try {
                    // get() blocks this thread until the wrapper's future completes.
                    needsReschedule = future.get() as Boolean
                } catch (e: InterruptedException) {
                    // A failed or interrupted wait keeps the work scheduled for another run.
                } catch (e: ExecutionException) {
                }
                synchronized(processor.lock) {
                    val id = WorkSpecIds.generationalId(wrapper.workSpec)
                    val workSpecId = id.workSpecId
                    // Cleanup runs only when the registered wrapper is this same instance, so a
                    // newer wrapper started for the same id is left in place.
                    if (processor.getWorkerWrapperUnsafe(workSpecId) === wrapper) {
                        processor.cleanUpWorkerUnsafe(workSpecId)
                    }
                    Logger.get().debug(
                        Processor.TAG,
                        "${Processor::class.java.simpleName} $workSpecId executed; reschedule = $needsReschedule",
                    )
                    // Listeners learn the outcome while the lock is still held, after cleanup and
                    // logging.
                    for (listener in processor.outerListeners) {
                        listener.onExecuted(id, needsReschedule)
                    }
                }
            }
            1 -> {
                val connection = first as BandServiceConnection
                val binder = second as IBinder
                val name = third as ComponentName
                // The connection is handed on only if it is still bound and the binder is alive,
                // so a late callback after unbinding or a dead binder is dropped.
                if (connection.bound && binder.isBinderAlive) {
                    connection.handleServiceConnected(name, binder)
                }
            }
            2 -> {
                val client = first as BandClient
                // The subscribed node is cleared only when it matches the node that failed,
                // leaving a different subscription untouched.
                if (client.subscribedNodeId == second as String?) {
                    client.subscribedNodeId = null
                }
                BandClient.log("band connection events unavailable: ${third as Exception?}")
            }
            3 -> {
                val client = first as BandClient
                // The flag is set before the request, so each client asks for the permission once.
                if (!client.permissionRequested) {
                    client.permissionRequested = true
                    val permissions = arrayOf(Permission.DEVICE_MANAGER)
                    (second as AuthApi).requestPermission(third as String, *permissions)
                }
            }
            else -> {
                val loader = first as BackgroundFontLoader
                val callback = second as EmojiLoadCallback
                val executor = third as ThreadPoolExecutor
                try {
                    val config =
                        StartupHelpers.createEmojiConfig(loader.context)
                            ?: throw RuntimeException(
                                "EmojiCompat font provider not available on this device.",
                            )
                    // The executor is stored under the loader's lock, and the load callback is
                    // wrapped with that same executor.
                    val metadataLoader = config.metadataLoader as FontRequestLoader
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    config.metadataLoader.load(LoadCallbackWrapper(callback, executor))
                } catch (throwable: Throwable) {
                    // On any failure, including a missing font provider, the callback is told and
                    // the executor is shut down.
                    callback.onFailed(throwable)
                    executor.shutdown()
                }
            }
        }
    }
}
