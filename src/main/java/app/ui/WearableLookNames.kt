package app.ui

/**
 * The other names the band screen reads [WearableLook] by: the preview and the option rows were
 * written against these, the look itself keeps the names it is stored under (`look.<name>`).
 */
val WearableLook.pulse: Boolean get() = heartAnimation
val WearableLook.heartbeat: Boolean get() = heartAnimation
val WearableLook.hero: String get() = header
val WearableLook.textColor: String get() = bpmColor
val WearableLook.showLabels: Boolean get() = labels
val WearableLook.border: String get() = tone
val WearableLook.frame: String get() = tone
val WearableLook.activeColor: String get() = accent
val WearableLook.pulseBpm: Boolean get() = bpmPulseAnimation
val WearableLook.keepAwake: Boolean get() = awake

fun WearableLook.tileSize(): String = size

val WearableLook.Companion.heartRateColors: List<Pair<Int, Long>> get() = bpmPoints
val WearableLook.Companion.borderColors: LinkedHashMap<String, Long> get() = themeColors
val WearableLook.Companion.frameColors: LinkedHashMap<String, Long> get() = themeColors
val WearableLook.Companion.accentNames: LinkedHashMap<String, String> get() = brandNames

fun WearableLook.Companion.blendChannel(a: Long, b: Long, t: Double, shift: Int): Long = LookPreferences.blendChannel(a, b, t, shift)

fun WearableLook.Companion.tintChannel(shift: Int, color: Long): Long = LookPreferences.darkenChannel(shift, color)
