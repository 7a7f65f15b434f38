package com.obvera.taprelay.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.room.CoroutinesRoom
import app.data.dao.AppDao
import app.data.dao.GeofenceUpdateCallable
import app.dispatch.TriggerSource
import app.model.ActivationMode
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import selriRen.TransitionType

/**
 * Receives the transitions Play services delivers to the PendingIntent GeofenceSupplier builds, and
 * fires the place triggers behind them.
 */
class GeofenceReceiver : BroadcastReceiver() {

    /** Outlives onReceive; SupervisorJob keeps one failed run from cancelling the others. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onReceive(context: Context, intent: Intent) {
        val event = GeofencingEvent.fromIntent(intent) ?: return
        if (event.hasError()) {
            Log.w("TapRelayGeofence", "geofence event error ${event.errorCode}")
            return
        }
        val requestIds = event.triggeringGeofences.orEmpty().map { it.requestId }
        val container = (context.applicationContext as TapRelayApplication).container
        // goAsync keeps the broadcast alive while the triggers are read; it is finished either way.
        val pending = goAsync()
        scope.launch {
            try {
                for (tagId in firePlaceTriggers(container.placeTriggerDao, requestIds, event.geofenceTransition)) {
                    container.dispatcher.dispatch(tagId, ActivationMode.EXECUTE, TriggerSource.PLACE, onResult = {})
                }
            } finally {
                pending.finish()
            }
        }
    }
}

/**
 * The tag ids to run for [transition] at the enabled place triggers whose geofence request ids
 * ("taprelay-place-{id}") are in [requestIds]: the tag on arriving, on leaving a LEAVE place, and
 * leaveTagId (else the tag) on leaving a BOTH place. Each trigger that fires gets its lastFiredAt.
 */
suspend fun firePlaceTriggers(dao: AppDao, requestIds: List<String>, transition: Int): List<String> =
    dao.enabledList().filter { "taprelay-place-" + it.id in requestIds }.mapNotNull { trigger ->
        val tagId = when (transition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> trigger.tagId.takeIf { trigger.transition != TransitionType.LEAVE }
            Geofence.GEOFENCE_TRANSITION_EXIT -> when (trigger.transition) {
                TransitionType.ARRIVE -> null
                TransitionType.LEAVE -> trigger.tagId
                TransitionType.BOTH -> trigger.leaveTagId ?: trigger.tagId
            }
            else -> null
        }
        if (tagId != null) {
            CoroutinesRoom.execute(dao.database, true, GeofenceUpdateCallable(dao, System.currentTimeMillis(), trigger.id))
        }
        tagId
    }
