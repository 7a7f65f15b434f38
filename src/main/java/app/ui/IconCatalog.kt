package app.ui

/**
 * The band icon set: keys of the `band_icons/<key>.png` assets, by category, and the icon a
 * control gets from its name, its action or its device kind.
 */
object IconCatalog {
    val iconsByCategory: LinkedHashMap<String, List<String>> = linkedMapOf(
        "remote" to listOf("settings_remote", "tune", "replay", "toggle_on", "power_settings_new", "timer"),
        "lights" to listOf("lightbulb", "light", "lamp", "wb_incandescent", "highlight", "flashlight_on"),
        "climate" to listOf("air", "mode_fan", "mode_fan_off", "ac_unit", "thermostat", "heat"),
        "media" to listOf("play_pause", "skip_next", "skip_previous", "volume_up", "volume_down", "volume_off", "tv", "speaker"),
        "home" to listOf("home", "door_front", "garage", "lock", "blinds", "outlet", "bed", "coffee"),
        "devices" to listOf("computer", "smartphone", "keyboard", "open_in_new", "webhook", "do_not_disturb_on"),
        "health" to listOf("monitor_heart", "favorite", "medication", "fitness_center", "water_drop"),
        "scenes" to listOf("auto_awesome", "auto_fix_high", "bedtime", "wb_sunny", "movie"),
    )

    /** Category of each icon key. */
    val iconCategories: Map<String, String> =
        iconsByCategory.flatMap { (category, keys) -> keys.map { it to category } }.toMap()

    /** Icons of the phone commands and PC relay actions. */
    val actionIcons: Map<String, String> = mapOf(
        "dnd_on" to "do_not_disturb_on", "dnd_off" to "do_not_disturb_on", "dnd_toggle" to "do_not_disturb_on",
        "flashlight_on" to "flashlight_on", "flashlight_off" to "flashlight_on", "flashlight_toggle" to "flashlight_on",
        "volume_up" to "volume_up", "volume_down" to "volume_down", "volume_mute_toggle" to "volume_off",
        "media_play_pause" to "play_pause", "media_next" to "skip_next", "media_previous" to "skip_previous",
        "keys.send" to "keyboard", "open.target" to "open_in_new",
    )

    /** Icons of the tags' device kinds (their icon keys). */
    val kindIcons: Map<String, String> = mapOf(
        "bulb" to "lightbulb", "light" to "lightbulb", "lamp" to "lamp", "plug" to "outlet", "switch" to "toggle_on",
        "fan" to "mode_fan", "heater" to "heat", "tv" to "tv", "speaker" to "speaker", "lock" to "lock",
        "windows" to "computer", "pc" to "computer", "phone" to "smartphone",
    )

    /** Words in a name that point to an icon; the first word found wins. */
    private val nameWords: List<Pair<String, String>> = listOf(
        "lamp" to "lamp", "light" to "lightbulb", "bulb" to "lightbulb", "flashlight" to "flashlight_on",
        "fan" to "mode_fan", "air" to "air", "ac" to "ac_unit", "heat" to "heat", "thermostat" to "thermostat",
        "tv" to "tv", "music" to "play_pause", "speaker" to "speaker", "volume" to "volume_up",
        "door" to "door_front", "garage" to "garage", "lock" to "lock", "blind" to "blinds", "plug" to "outlet",
        "coffee" to "coffee", "bed" to "bed", "sleep" to "bedtime", "morning" to "wb_sunny", "movie" to "movie",
        "pc" to "computer", "computer" to "computer", "phone" to "smartphone", "heart" to "monitor_heart",
        "pill" to "medication", "medication" to "medication", "water" to "water_drop", "timer" to "timer",
    )

    /** "Desk lamp" gives "lamp"; null when no word of the name is known. */
    fun guessFromName(name: String): String? {
        val words = name.lowercase().split(Regex("[^a-z0-9]+")).filter { it.isNotEmpty() }
        return nameWords.firstOrNull { (word, _) -> words.any { it == word || it == word + "s" } }?.second
    }
}

/** The icon set as the icon picker reads it. */
object BandIcons {
    val categories: List<String> get() = IconCatalog.iconsByCategory.keys.toList()
    val allKeys: List<String> get() = IconCatalog.iconsByCategory.values.flatten()
    val categoryByKey: Map<String, String> get() = IconCatalog.iconCategories
    val keysByCategory: Map<String, List<String>> get() = IconCatalog.iconsByCategory
}
