package app.geofence

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.data.dao.AppDao
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class GeofenceManager(val context: Context, val dao: AppDao) {
    /** Runs [task], which returns a Play Services Task, and suspends until that task completes. */
    @Suppress("UNCHECKED_CAST")
    suspend fun executeTask(task: () -> Any?): Any? = suspendCancellableCoroutine<Any?> { continuation ->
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

    /** Fine and background location both granted: geofences can fire while the app is closed. */
    fun hasBackgroundLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** The current location, looked up once per collector (null until a fix arrives, or without one). */
    val lastLocation = flow { emit(LocationLookup(this@GeofenceManager)()) }

    suspend fun registerGeofences(): Boolean = GeofenceRegistrar(this).addGeofences()
}
