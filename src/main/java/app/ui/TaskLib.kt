package app.ui

import android.content.SharedPreferences
import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The band screen's store: the look (`look.<name>`), the shown controls in order (`order`, ids one
 * per line) and the icon and label overrides (`icon:<id>`, `label:<id>`), in the band preferences.
 */
object TaskLib {
    fun prefs(): SharedPreferences = BandBridge.prefs()

    /** Sends the changed controls and look to the band. */
    fun notifyChanged() = BandRelay.refresh()

    /** The saved look; an unset or unknown value takes the first option (the TapRelay preset's colours). */
    fun currentLook(): WearableLook {
        val all = prefs().all
        val read: (String) -> Any? = { all[it] }
        fun pick(key: String, options: Collection<String>) = LookPreferences.getStringPref(read, key, options, options.first())
        fun flag(key: String, default: Boolean) = LookPreferences.getBooleanPref(read, key, default)
        return WearableLook(
            pick("theme", WearableLook.brandNames.keys), pick("layout", WearableLook.layoutOptions),
            pick("size", WearableLook.sizeOptions), pick("accent", WearableLook.accentColors.keys),
            pick("tone", WearableLook.themeColors.keys), pick("shape", WearableLook.shapeOptions), flag("labels", true),
            pick("header", WearableLook.headerOptions), flag("heartAnimation", true), flag("bpmPulseAnimation", true),
            pick("bpmColor", WearableLook.bpmColorOptions), pick("clock", WearableLook.clockOptions), flag("awake", false),
            flag("haptics", true), flag("pulseBuzz", false),
        )
    }

    /** Connected once the listener is registered; open while the band app was heard from lately. */
    fun linkStatus(): LinkStatus {
        val link = BandBridge.link
        val open = link.lastBandSeenAt > 0L && SystemClock.elapsedRealtime() - link.lastBandSeenAt < link.healthTimeoutMs
        return LinkStatus(link.state >= BandLinkState.REGISTERED, open)
    }

    suspend fun loadControls(): List<ControlItem> = RemoteCardLoader.load()

    /** The saved order of the shown controls; before any is saved, every control in load order. */
    fun loadOrder(controls: List<ControlItem>): List<String> =
        prefs().getString("order", null)?.split("\n")?.filter { it.isNotEmpty() } ?: controls.map { it.id }

    /** The shown controls in their order, then the hidden ones. */
    fun ordered(controls: List<ControlItem>, order: List<String>): List<ControlItem> =
        controls.sortedBy { item -> order.indexOf(item.id).let { if (it < 0) Int.MAX_VALUE else it } }

    /** Sets control [id]'s icon; "" goes back to its own. */
    suspend fun setIcon(id: String, key: String) = edit { if (key.isEmpty()) remove("icon:$id") else putString("icon:$id", key) }

    /** Renames control [id]; null or blank goes back to its own name. */
    suspend fun setLabel(id: String, label: String?) =
        edit { if (label.isNullOrBlank()) remove("label:$id") else putString("label:$id", label) }

    /** Forgets the look, the order and every override. */
    suspend fun reset() = edit {
        for (key in prefs().all.keys) {
            if (key.startsWith("look.") || key.startsWith("icon:") || key.startsWith("label:") || key == "order") remove(key)
        }
    }

    private suspend fun edit(change: SharedPreferences.Editor.() -> Unit) {
        withContext(Dispatchers.IO) { prefs().edit().apply(change).commit() }
        notifyChanged()
    }
}
