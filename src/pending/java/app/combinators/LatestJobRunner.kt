package app.combinators

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job

/**
 * Lets only the most recent runIn keep running. Each new call cancels the one recorded in
 * currentJob.
 */
class LatestJobRunner internal constructor(
    private val block: (CoroutineScope) -> Any?,
    private val currentJob: AtomicReference<JobSession?>,
    private val body: suspend (Any?) -> Any?,
) {
    suspend fun runIn(scope: CoroutineScope): Any? {
        // The job extension throws IllegalStateException if the scope's context has no Job.
        val anotherScope = scope.coroutineContext.job

        // block runs before any earlier session is cancelled, so both may briefly run at once.
        val selfState = JobSession(
            job = anotherScope,
            value = block(scope),
        )
        // The swap is atomic, so each earlier session is cancelled by exactly one caller.
        val successor = currentJob.getAndSet(selfState)

        // Cancel the previous session and wait for it before running this one.
        successor?.job?.cancelAndJoin()

        // The finally block also runs on cancellation, so a cancelled session still gives up its
        // slot.
        return try {
            body(selfState.value)
        } finally {
            // Clear the slot only if it still holds this session.
            while (true) {
                if (currentJob.compareAndSet(selfState, null)) break
                if (currentJob.get() !== selfState) break
            }
        }
    }
}
