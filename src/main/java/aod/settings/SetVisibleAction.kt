package aod.settings

import androidx.datastore.preferences.core.MutablePreferences

/** Edit step that writes visible under aodShowClock (the remote's clock and date; shown until set). */
class SetVisibleAction(private val settings: AodSettings, private val visible: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[settings.aodShowClock] = visible
    }
}
