package app.geofence

import android.content.Context
import app.data.dao.AppDao
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class GeofenceManager(val context: Context, val dao: AppDao) {
    /** Runs [task], which returns a Play Services Task, and suspends until that task completes. */
    @Suppress("UNCHECKED_CAST")
    suspend fun executeTask(task: kotlin.jvm.functions.Function0<Any?>): Any? = suspendCancellableCoroutine<Any?> { continuation ->
        val pendingTask = task() as Task<Any?>
        // Whichever of success or failure comes first resumes the caller. Cancelling the coroutine
        // does not cancel the Task.
        pendingTask.addOnSuccessListener(OnSuccessListener<Any?>(ContinuationResumer(0, continuation)))
        pendingTask.addOnFailureListener { e ->
            if (continuation.isActive) continuation.resumeWithException(e)
        }
    }

    /**
     * Lazy, so the client and PendingIntent are built once and shared by removal and registration.
     */
    val client = lazy(GeofenceSupplier(kind = 0, manager = this))

    val pendingIntent = lazy(GeofenceSupplier(kind = 1, manager = this))
}
