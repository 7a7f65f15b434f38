/*
 * Resumes a suspended coroutine from a callback: kind 0 resumes with the received result, and any
 * other kind resumes with Unit once the FeedbackState is no longer pending.
 */
package app.geofence

import app.feedback.FeedbackState
import kotlinx.coroutines.CancellableContinuation

internal class ContinuationResumer(private val kind: Int, private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                // The isActive check skips a continuation that is cancelled or already completed.
                if (continuation.isActive) continuation.resumeWith(kotlin.Result.success(result))
            }
            else -> {
                val fb = result as FeedbackState
                if (!fb.pending) {
                    if (continuation.isActive) continuation.resumeWith(kotlin.Result.success(kotlin.Unit))
                }
            }
        }
    }
}
