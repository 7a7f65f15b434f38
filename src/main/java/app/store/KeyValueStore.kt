package app.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import aod.settings.appPrefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's one preferences store (app_prefs). */
val Context.dataStore: DataStore<Preferences> get() = appPrefs

/** Stored values of the app's preferences store, looked up by key name. */
class KeyValueStore(val context: Context) {
    /** Every stored value by its key name. */
    fun readConfig(preferences: Preferences): Map<String, Any> =
        preferences.asMap().mapKeys { it.key.name }

    /** The value stored under key, or null while none is. */
    fun observe(key: String): Flow<Any?> = context.dataStore.data.map { readConfig(it)[key] }
}
