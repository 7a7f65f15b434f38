package com.obvera.taprelay.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.geofence.TimedGeofenceTask
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Registers the place geofences again after a reboot, which clears them. */
class BootReceiver : BroadcastReceiver() {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        // TimedGeofenceTask finishes the pending result when registration ends or times out.
        val task = TimedGeofenceTask(goAsync(), context.applicationContext as TapRelayApplication)
        scope.launch { task.run() }
    }
}
