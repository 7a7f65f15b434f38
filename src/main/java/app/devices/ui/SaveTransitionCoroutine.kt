package app.devices.ui

import androidx.room.CoroutinesRoom
import app.data.dao.GeofenceWriteCallable
import selriRen.Geofence

suspend fun saveTransition(
    viewModel: TagEditorViewModel,
    transition: Geofence,
    enabled: Boolean,
) {
    // Stores a copy with enabled replaced, then reloads so the state matches storage.
    CoroutinesRoom.execute(viewModel.container.appDao.database, true, GeofenceWriteCallable(viewModel.container.appDao,
        transition.copy(
            enabled = enabled,
        ), 2),
    )
    viewModel.checkLocationPermissions()
}
