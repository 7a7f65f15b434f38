/*
 * Turns each Preferences snapshot into one typed setting, picked by an index fixed at
 * construction, and passes it on to a downstream collector. PrefFlowMapper sits as a FlowCollector
 * between an upstream flow of snapshots and the caller's collector. Each emit reads one key, or
 * six keys for the haptic settings, from the AodSettings key holder, converts the stored value and
 * emits exactly one result. Absent keys and stored strings that fail to parse fall back to fixed
 * defaults, so downstream receives a non-null value for every branch.
 */
package aod.settings

import androidx.datastore.preferences.core.Preferences
import app.haptics.ControllerHapticSettings
import app.haptics.HapticLength
import app.haptics.HapticStrength
import app.haptics.HapticStyle
import kotlinx.coroutines.flow.FlowCollector
import aod.settings.HrStyle as HrColor
import aod.settings.LayoutMode as HeartRateStyle

// Maps each Preferences snapshot to the setting selected by index and forwards it to the collector.
// Missing or unparsable values fall back to the setting's default.
internal class PrefFlowMapper(
    private val collector: FlowCollector<Any?>,
    private val keys: AodSettings,
    private val index: Int
) : FlowCollector<Any?>  {
    /**
     * Runs once per upstream snapshot and suspends until the downstream collector has taken the
     * single value it emits, so a slow collector holds back the upstream flow.
     */
    override suspend fun emit(value: Any?) {
        // The unchecked cast throws ClassCastException for anything other than a Preferences, so
        // the upstream flow must emit only Preferences snapshots.
        val it = value as Preferences
        // Indices 0 through 13 each have their own branch; any other index, negatives included,
        // falls through to the favourites list in the else branch.
        when (index) {0 -> {
                                                val booleanCaldavConnected =
                                                    it[keys.aodShowClock]
                                                // An absent key yields true, so the clock shows
                                                // until the user turns it off.
                                                collector.emit(booleanCaldavConnected ?: true)}

                                            1 -> {
                                                val booleanEnabled =
                                                    it[keys.aodConfirmActions]
                                                collector.emit(booleanEnabled ?: true)}

                                            2 -> {
                                                val booleanEnabled =
                                                    it[keys.aodMonochrome]
                                                // Unlike most of the boolean settings here,
                                                // monochrome defaults to false when the key is
                                                // absent.
                                                collector.emit(booleanEnabled ?: false)}

                                            3 -> {
                                                val string =
                                                    it[keys.aodHrStyle]
                                                val anyX =
                                                    string?.let {
                                                        // valueOf throws IllegalArgumentException for a name
                                                        // that matches no constant, and runCatching turns
                                                        // that into null so that the default below applies.
                                                        runCatching {
                                                            HeartRateStyle . valueOf (it)
                                                        }.getOrNull()
                                                    }
                                                // Covers both an absent key and a stored name that
                                                // no longer matches any constant.
                                                collector.emit(anyX ?: HeartRateStyle.HERO)}

                                            4 -> {
                                                val string =
                                                    it[keys.aodHrColor]
                                                val anyX =
                                                    string?.let {
                                                        runCatching {
                                                            HrColor . valueOf (it)
                                                        }.getOrNull()
                                                    }
                                                // Uses the same parse-or-default pattern as the
                                                // branch above, with RED as the fallback.
                                                collector.emit(anyX ?: HrColor.RED)}

                                            5 -> {
                                                val booleanIsListenerService =
                                                    it[keys.aodLogHr]
                                                collector.emit(booleanIsListenerService ?: true)}

                                            6 -> {
                                                // Builds a fresh default instance for each snapshot
                                                // and falls back field by field. For example, if
                                                // only the strength key is stored, the result keeps
                                                // that strength and takes length, style and the
                                                // three flags from these defaults.
                                                val defaults = ControllerHapticSettings()
                                                collector.emit(ControllerHapticSettings(
                                                    strength =
                                                        it[keys.controllerHapticStrength]
                                                            ?.let { value ->
                                                                runCatching {
                                                                    HapticStrength . valueOf (value)
                                                                }.getOrNull()
                                                            }
                                                            ?: defaults.strength,
                                                    length =
                                                        it[keys.controllerHapticLength]
                                                            ?.let { value ->
                                                                runCatching {
                                                                    HapticLength . valueOf (value)
                                                                }.getOrNull()
                                                            }
                                                            ?: defaults.length,
                                                    style =
                                                        it[keys.controllerHapticStyle]
                                                            ?.let { value ->
                                                                runCatching {
                                                                    HapticStyle . valueOf (value)
                                                                }.getOrNull()
                                                            }
                                                            ?: defaults.style,
                                                    onSuccess =
                                                        it[keys.controllerHapticOnSuccess]
                                                            ?: defaults.onSuccess,
                                                    onFailure =
                                                        it[keys.controllerHapticOnFailure]
                                                            ?: defaults.onFailure,
                                                    adjustmentCues =
                                                        it[keys.controllerHapticAdjustCues]
                                                            ?: defaults.adjustmentCues,
                                                ))
                                            }

                                            7 -> {
                                                val booleanEnabled =
                                                    it[keys.onboardingComplete]
                                                // Defaults to false, so a snapshot with no
                                                // onboarding key reads as not yet completed.
                                                collector.emit(booleanEnabled ?: false)}

                                            8 -> {
                                                val booleanTorchApi =
                                                    it[keys.controllerRumble]
                                                // Rumble defaults to true when the key is absent.
                                                collector.emit(booleanTorchApi ?: true)}

                                            9 -> {
                                                val booleanEnabled =
                                                    it[keys.phoneHaptics]
                                                collector.emit(booleanEnabled ?: true)}

                                            10 -> {
                                                val booleanInfra =
                                                    it[keys.automaticHapticSignatures]
                                                collector.emit(booleanInfra ?: true)}

                                            11 -> {
                                                val booleanInfra =
                                                    it[keys.remoteAutoDim]
                                                collector.emit(booleanInfra ?: true)}

                                            12 -> {
                                                val string =
                                                    it[keys.aodDensity]
                                                val anyX =
                                                    string?.let {
                                                        runCatching {
                                                            ControllerInfo . valueOf (it)
                                                        }.getOrNull()
                                                    }
                                                // The density key is parsed into ControllerInfo,
                                                // with NORMAL for a missing or unmatched name.
                                                collector.emit(anyX ?: ControllerInfo.NORMAL)}

                                            13 -> {
                                                // The scale is stored as a string and clamped to the
                                                // range 0.75 to 1.35. For example, "2.0" gives 1.35,
                                                // "0.5" gives 0.75, and "abc" or an absent key gives
                                                // 1.0.
                                                val scale =
                                                    it[keys.aodScale]
                                                        ?.toFloatOrNull()
                                                        ?.coerceIn(0.75f, 1.35f)
                                                        ?: 1.0f
                                                collector.emit(scale)}

                        else -> {
// One favourite per line; blank lines are ignored.
val list = it[keys.aodFavourites]?.split('\n')?.filter { it.isNotBlank() } ?: emptyList()
                                                // Entries are not trimmed. For example, "x\n\n y"
                                                // gives ["x", " y"], because only the empty middle
                                                // entry fails isNotBlank. An absent key gives an
                                                // empty list.
                                                collector.emit(list)}
        }
    }
}
