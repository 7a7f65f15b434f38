package app.devices.ui

import androidx.room.CoroutinesRoom
import app.data.dao.GeofenceWriteCallable
import selriRen.Geofence

/**
 * Writes the geofence through Room inside a transaction. Only after the write finishes does it
 * rerun the view model's location permission check.
 */
suspend fun saveGeofenceAndReload(viewModel: TagEditorViewModel, geofence: Geofence) {
    val appDao = viewModel.container.appDao
    CoroutinesRoom.execute(appDao.database, true, GeofenceWriteCallable(appDao, geofence, 1))
    viewModel.checkLocationPermissions()
}
