package com.obvera.taprelay

import android.app.Application
import app.geofence.GeofenceStartup
import app.ui.BandBridge
import di.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

open class TapRelayApplication : Application() {
    /** Created once, on first use. */
    val container: AppContainer by lazy { AppContainer(this) }

    fun appContainer(): AppContainer = container

    override fun onCreate() {
        super.onCreate()
        // The band link follows Notify's wearable service from the start.
        BandBridge.start(this)
        registerActivityLifecycleCallbacks(app.ui.RemoteModeLifecycle())
        // The place geofences are registered at every start (and by BootReceiver after a reboot).
        CoroutineScope(SupervisorJob()).launch { GeofenceStartup(this@TapRelayApplication).run() }
    }
}
