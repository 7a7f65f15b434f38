/*
 * Saves a place as a new enabled geofence through Room, then clears the view model's last scan
 * result, posts 5 to the change notifier and rechecks location permissions.
 */
package app.devices.ui

import androidx.room.CoroutinesRoom
import app.data.dao.GeofenceWriteCallable
import selriRen.Geofence
import selriRen.TransitionType

suspend fun savePlace(
    viewModel: TagEditorViewModel,
    label: String,
    latitude: Double,
    longitude: Double,
    radiusMeters: Float,
    entryCategory: TransitionType,
    address: String,
    source: String,
    ) {
    // A blank label is stored as "Place".
    val safeLabel = label.ifBlank { "Place" }
    val now = System.currentTimeMillis()
    val geofence = Geofence(
        id = 0L,
        name = safeLabel,
        latitude = latitude,
        longitude = longitude,
        radiusMeters = radiusMeters,
        transition = entryCategory,
        tagId = address,
        leaveTagId = source,
        enabled = true,
        createdAt = now,
        lastFiredAt = null,
        )
    // The true argument runs the write inside a Room transaction.
    CoroutinesRoom.execute(viewModel.container.appDao.database, true, GeofenceWriteCallable(viewModel.container.appDao, geofence, 0))
    viewModel.lastScanResult.value = null
    viewModel.container.changeNotifier.post(5)
    viewModel.checkLocationPermissions()
}
