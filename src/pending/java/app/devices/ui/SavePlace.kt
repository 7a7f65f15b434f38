package app.devices.ui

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
    // A blank or whitespace-only label is stored as "Place".
    val safeLabel = label.ifBlank { "Place" }
    val now = System.currentTimeMillis()
    val geofence = Geofence(
        id = 0L,
        label = safeLabel,
        latitude = latitude,
        longitude = longitude,
        radiusMeters = radiusMeters,
        category = entryCategory,
        address = address,
        source = source,
        isEnabled = true,
        createdAt = now,
        updatedAt = null,
        )
    viewModel.container.geofenceDao.upsert(geofence)
    // The scan result is cleared only after the place is stored; refresh runs last so it sees the
    // new row.
    viewModel.lastScanResult.value = null
    viewModel.container.updateNotifier.notifyChanged(5)
    viewModel.refresh()
}
