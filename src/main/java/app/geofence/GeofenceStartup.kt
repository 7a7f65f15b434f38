/*
 * Re-registers geofences on the IO dispatcher with the application's shared GeofenceManager,
 * returning whether registration succeeded.
 */
package app.geofence

import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GeofenceStartup(private val application: TapRelayApplication) {
    suspend fun run(): Boolean {
        val geofenceManager = application.appContainer().geofenceManager
        return withContext(Dispatchers.IO) {
            GeofenceRegistrar(geofenceManager).addGeofences()
        }
    }
}
