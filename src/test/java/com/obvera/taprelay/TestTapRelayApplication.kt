package com.obvera.taprelay

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import aod.settings.appPrefs
import app.tuya.storage.TuyaStore
import kotlinx.coroutines.runBlocking

/**
 * Robolectric starts this in place of [TapRelayApplication] (a `Test` prefix in the same package), once per test.
 * Some things outlive a test's Application in the process: lifecycle's AndroidViewModelFactory, bound to the first
 * Application, is forgotten; the credential store, whose keys don't decrypt under this test's new keyset, and the
 * settings store (app_prefs), whose saved settings the app loads at start, are emptied.
 */
class TestTapRelayApplication : TapRelayApplication() {
    override fun onCreate() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        runBlocking {
            TuyaStore.dispatcher(this@TestTapRelayApplication).edit { it.clear() }
            appPrefs.edit { it.clear() }
        }
        super.onCreate()
    }
}
