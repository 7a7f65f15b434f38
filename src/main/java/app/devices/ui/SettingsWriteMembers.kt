package app.devices.ui

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import aod.settings.AodSettings
import aod.settings.LayoutMode
import aod.settings.appPrefs
import di.AppContainer

/** The AOD and appearance settings writes (SetScaleCoroutine, ObserveFlowCoroutine, SetFlagCoroutine, SetVisibleCoroutine) name the container's AodSettings `settings`. */
val AppContainer.settings: AodSettings get() = aodSettings

/** The app_prefs store the settings' edit steps change. */
val AodSettings.store: DataStore<Preferences> get() = context.appPrefs

/**
 * `withContext(storeContext(store), step)`: runs one aod.settings edit step (a Set*Action, whose
 * block takes the MutablePreferences) as an edit of [store]. kotlinx's withContext takes no store.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun withContext(store: DataStore<Preferences>, step: (Any?, Any?) -> Any?) {
    store.edit(step as suspend (MutablePreferences) -> Unit)
}

@JvmName("withEditStep")
internal suspend fun withContext(store: DataStore<Preferences>, step: suspend (MutablePreferences) -> Unit) {
    store.edit(step)
}

// The settings coroutines build the edit steps without the continuation the compiled steps take (null: a fresh step).
internal fun SetScaleAction(settings: AodSettings, scale: Float) = aod.settings.SetScaleAction(settings, scale, null)
internal fun SetFontStyleAction(settings: AodSettings, mode: LayoutMode) = aod.settings.SetFontStyleAction(settings, mode, null)
internal fun SetBooleanFlagAction(settings: AodSettings, enabled: Boolean) = aod.settings.SetBooleanFlagAction(settings, enabled, null)
