/*
 * Produces the Play Services objects GeofenceManager needs, chosen by kind: 0 builds the
 * GeofencingClient, 1 the broadcast PendingIntent, and higher kinds start removing the geofences
 * registered with that intent.
 */
package app.geofence

import android.app.PendingIntent
import android.content.Intent
import com.obvera.taprelay.location.GeofenceReceiver
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices

internal class GeofenceSupplier(private val kind: Int, private val manager: GeofenceManager) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> LocationServices.getGeofencingClient(manager.context)
            // FLAG_MUTABLE lets the location service add transition extras when it fires;
            // FLAG_UPDATE_CURRENT keeps one intent for this request code across calls.
            1 -> PendingIntent.getBroadcast(
                manager.context,
                4711,
                Intent(
                    manager.context,
                    GeofenceReceiver::class.java,
                ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            2 -> (manager.client.value as GeofencingClient).removeGeofences(manager.pendingIntent.value as PendingIntent)
            else -> (manager.client.value as GeofencingClient).removeGeofences(manager.pendingIntent.value as PendingIntent)
        }
    }
}
