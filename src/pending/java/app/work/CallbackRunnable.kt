/*
 * Carries out one deferred action chosen by an integer code, casting its two stored values to the
 * types that code expects, so each code must be paired with values of matching types or run()
 * throws a ClassCastException. The actions cover work execution listeners, cancellation and result
 * futures, constraint state channels, a one-shot task, a toast, content translation, back handling
 * and a delayed profile install. Codes above 10 and negative codes fall to the last branch, which
 * runs a command for a serial executor and then lets that executor move on to its next task.
 */
package app.work

import android.content.Context
import android.os.Looper
import android.util.LongSparseArray
import android.widget.Toast
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.activity.BackDispatcher
import app.activity.BackInvokerObserver
import app.activity.HostActivity
import app.band.BandDeferredTask
import app.capture.ContentCaptureManager
import app.capture.TranslationHelper
import app.concurrent.ListenableFuture
import app.profile.AsyncHandlers
import app.profile.ProfileInstallRunnable
import app.work.background.greedy.TimeLimiter
import app.work.base.RetryResult
import app.work.constraints.ConstraintsMet
import app.work.constraints.ConstraintsNotMet
import app.work.constraints.ConstraintsState
import app.work.constraints.controllers.ControllerListener
import app.work.constraints.trackers.ConstraintTracker
import app.work.model.WorkGenerationalId
import app.work.model.WorkLauncherImpl
import app.work.utils.ForegroundInfoRunnable
import app.work.utils.SerialExecutor
import app.work.utils.futures.Cancellation
import app.work.utils.futures.SettableFuture
import com.obvera.taprelay.controller.GlobalControllerService
import java.util.Random
import kotlin.jvm.internal.Ref

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the two values it was created with.
 */
class CallbackRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                // Notifies every outer listener that the work ran, passing false for rescheduling,
                // while holding the processor lock so the listener list is not changed during the
                // loop.
                val processor = first as Processor
                val id = second as WorkGenerationalId
                synchronized(processor.lock) {
                    for (listener in processor.outerListeners) {
                        listener.onExecuted(id, false)
                    }
                }
            }
            1 -> {
                val wrapper = first as WorkerWrapper
                val future = second as SettableFuture<*>
                // Propagates cancellation: the future is cancelled only when the wrapper's result
                // future already holds a Cancellation value; otherwise nothing happens.
                if (wrapper.workerResultFuture.value is Cancellation) {
                    future.cancel(true)
                }
            }
            2 -> {
                val limiter = first as TimeLimiter
                val token = second as StartStopToken
                (limiter.launcher as WorkLauncherImpl).stopWork(token, 3)
            }
            3 -> {
                val listeners = first as List<*>
                val tracker = second as ConstraintTracker<Any?>
                for (listener in listeners as Iterable<ControllerListener<Any?>>) {
                    // State is read again for each listener, and trySend does not suspend, so a
                    // full or closed channel makes the send fail instead of blocking.
                    val state = tracker.currentState
                    val controller = listener.controller
                    val constraintsState: ConstraintsState =
                        if (controller.isConstrained(state)) ConstraintsNotMet(controller.reason()) else ConstraintsMet
                    listener.scope.channel.trySend(constraintsState)
                }
            }
            4 -> {
                val runnable = first as ForegroundInfoRunnable
                val foregroundFuture = second as SettableFuture<Any?>
                // Foreground info is requested only if the runnable's future has not been
                // cancelled; otherwise the cancellation is passed on to the foreground future.
                if (runnable.future.value !is Cancellation) {
                    foregroundFuture.setFuture(runnable.worker.getForegroundInfoAsync())
                } else {
                    foregroundFuture.cancel(true)
                }
            }
            5 -> {
                val worker = first as ConstraintTrackingWorker
                val innerFuture = second as ListenableFuture<*>
                synchronized(worker.lock) {
                    // Under the worker lock, unmet constraints complete the worker's future with a
                    // retry result; otherwise it follows the inner future's outcome.
                    if (worker.areConstraintsUnmet) {
                        val future = worker.future
                        future.set(RetryResult())
                    } else {
                        worker.future.setFuture(innerFuture)
                    }
                }
            }
            6 -> {
                val alreadyRun = first as Ref.BooleanRef
                // The flag is set before the task runs, so later runs sharing this same reference
                // skip the task.
                if (!alreadyRun.element) {
                    alreadyRun.element = true
                    (second as BandDeferredTask).run()
                }
            }
            7 -> {
                Toast.makeText(first as GlobalControllerService, second as String?, Toast.LENGTH_SHORT).show()
            }
            8 -> TranslationHelper.applyResponses(first as ContentCaptureManager, second as LongSparseArray<*>)
            9 -> {
                val activity = first as HostActivity
                val dispatcher = second as BackDispatcher
                val observer = BackInvokerObserver(dispatcher, activity)
                activity.lifecycleRegistry.addObserver(observer)
            }
            10 -> {
                // Start the profile installation after a short, randomized delay.
                val handler = AsyncHandlers.createAsync(Looper.getMainLooper())
                // nextInt(1000) yields 0 to 999, so the install starts between 5000 and 5999 ms
                // after posting to a main-looper handler.
                val extraDelay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(ProfileInstallRunnable(second as Context, 0), (extraDelay + 5000).toLong())
            }
            else -> {
                val command = first as Runnable
                val executor = second as SerialExecutor
                try {
                    // scheduleNext sits in finally so the serial executor keeps draining its queue
                    // even if the command throws.
                    command.run()
                } finally {
                    executor.scheduleNext()
                }
            }
        }
    }
}
