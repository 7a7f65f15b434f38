package com.obvera.taprelay

import androidx.datastore.preferences.core.edit
import app.tuya.storage.TuyaStore
import kotlinx.coroutines.runBlocking

/**
 * Robolectric starts this in place of [TapRelayApplication] (a `Test` prefix in the same package). The credential
 * store is one per process, while each test gets a new keyset: keys an earlier test stored are dropped at start.
 */
class TestTapRelayApplication : TapRelayApplication() {
    override fun onCreate() {
        runBlocking { TuyaStore.dispatcher(this@TestTapRelayApplication).edit { it.clear() } }
        super.onCreate()
    }
}
