/*
 * Rebuilds the geofence registrations from the DAO's enabled triggers, awaiting each Play Services
 * Task through GeofenceManager.executeTask. The steps run in order: permission check, removal of
 * existing geofences, then one addGeofences call with a geofence per trigger, all tied to the
 * manager's shared PendingIntent.
 */
package app.geofence

import android.Manifest
import android.app.PendingIntent
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest

/**
 * Replaces the registered geofences with one per enabled place trigger. Without fine and background
 * location permission the geofences are only removed and false is returned.
 */
class GeofenceRegistrar(private val manager: GeofenceManager) {
    suspend fun addGeofences(): Boolean {
        if (
            (ContextCompat.checkSelfPermission(manager.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
            (ContextCompat.checkSelfPermission(manager.context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)
        ) {
            Log.i("TapRelayGeofence", "background location not granted; geofences left unregistered")
            // Existing geofences are still removed here; a failed removal is swallowed and false
            // is returned either way.
            runCatching { manager.executeTask(GeofenceSupplier(kind = 2, manager = manager)) }
            return false
        }
        val triggers = manager.dao.enabledList()

        // Drop whatever is registered before re-adding; a failed removal is ignored.
        runCatching { manager.executeTask(GeofenceSupplier(kind = 3, manager = manager)) }
        // With no enabled triggers, the removal above leaves nothing registered, and that counts
        // as success.
        if (triggers.isEmpty()) {
            return true
        }

        // Ordinal 0 maps to enter, 1 to exit and 2 to both bits or'ed together; any other ordinal
        // throws.
        val geofences = triggers.map { trigger ->
            val transitionType = when (trigger.transition.ordinal) {
                0 -> Geofence.GEOFENCE_TRANSITION_ENTER
                1 -> Geofence.GEOFENCE_TRANSITION_EXIT
                2 -> Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT
                else -> throw NoWhenBranchMatchedException()
            }
            // Request ids prefix the trigger id, so id 7 becomes taprelay-place-7; geofences never
            // expire, report within 60 seconds and use a 30-second loitering delay.
            Geofence.Builder()
                .setRequestId("taprelay-place-" + trigger.id)
                .setTransitionTypes(transitionType)
                .setCircularRegion(trigger.latitude, trigger.longitude, trigger.radiusMeters)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setNotificationResponsiveness(60_000)
                .setLoiteringDelay(30_000)
                .build()
        }
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(geofences)
            .build()
        // Any exception from the add task, including a failure passed on by the listener, is
        // logged and reported as false.
        return try {
            manager.executeTask {
                (manager.client.value as GeofencingClient).addGeofences(request, manager.pendingIntent.value as PendingIntent)
            }
            true
        } catch (t: Throwable) {
            Log.w("TapRelayGeofence", "addGeofences failed: ${t.message}")
            false
        }
    }
}
