package app.devices.ui

import selriRen.Geofence

suspend fun saveTransition(
    viewModel: TagEditorViewModel,
    transition: Geofence,
    enabled: Boolean,
) {
    // Stores a copy with inGeofence replaced, then reloads so the state matches storage.
    viewModel.container.appDao.insertGeofence(
        transition.copy(
            inGeofence = enabled,
        ),
    )
    viewModel.loadAll()
}
