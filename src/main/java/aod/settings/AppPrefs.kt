@file:JvmName("AppDataStore")

package aod.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// Single app-wide DataStore named "app_prefs".
val Context.appPrefs: DataStore<Preferences> by preferencesDataStore("app_prefs")
