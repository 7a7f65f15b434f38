package app.geofence

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices

/**
 * The fix the user would currently be sitting at. Requests a PRIORITY_HIGH_ACCURACY fix (accepting one
 * up to 10 seconds old) and falls back to the last known location. Returns null without fine location
 * permission or when the lookup fails.
 */
class LocationLookup(private val manager: GeofenceManager) {
    suspend operator fun invoke(): Location? {
        val context = manager.context
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        // Any exception from either lookup, including a failed Task, turns into null.
        return runCatching {
            val client = LocationServices.getFusedLocationProviderClient(context)
            // A null current fix falls through to the last known location, which may also be null.
            val currentLocation = manager.executeTask(LocationFetcher(kind = 0, client = client)) as Location?
            currentLocation ?: (manager.executeTask(LocationFetcher(kind = 1, client = client)) as Location?)
        }.getOrNull()
    }
}
