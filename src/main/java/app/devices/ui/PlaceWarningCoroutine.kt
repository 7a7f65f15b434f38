/*
 * Checks background location permission on the IO dispatcher. Only when the permission is missing
 * does it query Room for enabled place triggers. If any are found, it puts a feedback message into
 * the view model's pendingTag state.
 */
package app.devices.ui

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.GeofenceQueryCallable
import status.StatusMessage as FeedbackMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Warns when enabled place triggers exist but background location access is missing.
suspend fun warnIfPlacesNeedBackgroundLocation(viewModel: TagEditorViewModel) {
    val geofenceManager = viewModel.container.geofenceManager
    val hasBackgroundLocation = withContext(Dispatchers.IO) { geofenceManager.hasBackgroundLocationPermission() }
    // The early return skips the database query whenever the permission is already granted.
    if (hasBackgroundLocation) return
    val appDao = viewModel.container.appDao
    // The query has no bind arguments, which matches the argument count of 0 passed to acquire.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM place_triggers WHERE enabled = 1", 0)
    val signal = CancellationSignal()
    // The false flag runs this read outside a transaction. The signal lets Room cancel the query
    // when the calling coroutine is cancelled.
    val enabledPlaceTriggers = CoroutinesRoom.execute(appDao.database, false, signal, GeofenceQueryCallable(appDao, query, 1)) as List<*>
    if (enabledPlaceTriggers.isNotEmpty()) {
        viewModel.pendingTag.value = FeedbackMessage(
            "Places need location set to \"Allow all the time\".",
            true,
        )
    }
}
