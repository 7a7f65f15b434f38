/*
 * Fetches a location through the geofence manager on the IO dispatcher, with isWriting raised
 * during the lookup, then stores the coordinates as a latitude–longitude pair or posts an error
 * message.
 */
package app.devices.ui

import app.geofence.LocationLookup
import status.StatusMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocationLoader(private val viewModel: TagEditorViewModel) {

    suspend operator fun invoke() {
        viewModel.isWriting.value = true

        val lookup = LocationLookup(viewModel.container.geofenceManager)
        val location = withContext(Dispatchers.IO) {
            lookup()
        }

        viewModel.isWriting.value = false

        // A null result means no fix, and the previous scan result is left unchanged.
        if (location == null) {
            viewModel.pendingTag.value = StatusMessage(
                "Couldn't get a location fix.",
                isError = true,
            )
        } else {
            viewModel.lastScanResult.value = location.latitude to location.longitude
        }
    }
}
