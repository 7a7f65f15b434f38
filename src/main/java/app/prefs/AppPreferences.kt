package app.prefs

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import aod.settings.AodSettings
import aod.settings.ControllerInfo
import aod.settings.HrStyle
import aod.settings.LayoutMode
import aod.settings.appPrefs
import app.haptics.ControllerHapticSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The app's preferences as typed flows over the one app_prefs store, read by the tag list and
 * remote mode. Settings AodSettings already keeps are read through its flows; the two screens
 * name some of them differently (pinnedTags/pinnedTagIds, buttonTheme/displayMode,
 * buttonSize/textScale, layoutMode/homeLayout).
 */
@Suppress("UNCHECKED_CAST")
class AppPreferences(private val settings: AodSettings) {
    private val store = settings.context.appPrefs

    val pinnedTagIds = settings.favouritesFlow as Flow<List<String>>
    val pinnedTags get() = pinnedTagIds
    val displayMode = settings.densityFlow as Flow<ControllerInfo>
    val buttonTheme get() = displayMode
    val textScale = settings.scaleFlow as Flow<Float>
    val buttonSize get() = textScale
    val homeLayout = settings.hrStyleFlow as Flow<LayoutMode>
    val layoutMode get() = homeLayout
    val accentColor = settings.hrColorFlow as Flow<HrStyle>
    val hapticSettings = settings.controllerHapticFlow as Flow<ControllerHapticSettings>
    val confirmBeforeRun = settings.confirmActionsFlow as Flow<Boolean>

    val showHints = flag("show_hints", true)
    val flashEnabled = flag("flash_enabled", true)
    val vibrateOnScan = flag("vibrate_on_scan", true)
    val autoConnect = flag("auto_connect", false)
    val sound = flag("sound", true)
    val squeeze = flag("squeeze", true)
    val flash = flag("flash", true)
    val vibrate = flag("vibrate", true)
    val showTips = flag("show_tips", true)
    val vibration = flag("vibration", true)
    val haptics = flag("haptics", true)
    val glow = flag("glow", true)
    val shake = flag("shake", false)
    val dynamicTheme = flag("dynamic_theme", true)

    /** A missing value gives the default. */
    private fun flag(name: String, default: Boolean): Flow<Boolean> =
        store.data.map { it[booleanPreferencesKey(name)] ?: default }

    suspend fun setPinnedTagIds(ids: List<String>) {
        settings.saveFavourites(ArrayList(ids))
    }

    /** Enums are stored by name, as the haptic flow reads them. */
    suspend fun setHapticSettings(value: ControllerHapticSettings) {
        store.edit {
            it[settings.controllerHapticStrength] = value.strength.name
            it[settings.controllerHapticLength] = value.length.name
            it[settings.controllerHapticStyle] = value.style.name
            it[settings.controllerHapticOnSuccess] = value.onSuccess
            it[settings.controllerHapticOnFailure] = value.onFailure
            it[settings.controllerHapticAdjustCues] = value.adjustmentCues
        }
    }
}
