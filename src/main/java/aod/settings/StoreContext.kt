package aod.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The store an AOD settings edit step runs on: the app_prefs store itself (the settings coroutines' `withContext(storeContext(store), step)`). */
fun storeContext(store: DataStore<Preferences>): DataStore<Preferences> = store
