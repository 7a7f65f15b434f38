/*
 * Starts a location Task for GeofenceManager.executeTask: kind 0 requests a fresh high-accuracy
 * fix, accepting a cached one up to 10 seconds old, and other kinds read the last known location.
 */
package app.geofence

import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority

internal class LocationFetcher(private val kind: Int, private val client: FusedLocationProviderClient) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> client.getCurrentLocation(
                CurrentLocationRequest.Builder()
                    .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                    .setMaxUpdateAgeMillis(10_000L)
                    .build(),
                null,
            )
            else -> client.lastLocation
        }
    }
}
