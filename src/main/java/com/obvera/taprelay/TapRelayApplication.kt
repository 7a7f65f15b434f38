package com.obvera.taprelay

import android.app.Application
import di.AppContainer

class TapRelayApplication : Application() {
    /** Created once, on first use. */
    val container: AppContainer by lazy { AppContainer(this) }

    fun appContainer(): AppContainer = container
}
