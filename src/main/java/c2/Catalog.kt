package c2

/** The phone actions a tag can run (the commands the run engine knows), grouped for the phone editor. */
object Catalog {
    val groups: List<Pair<String, List<String>>> = listOf(
        "Do not disturb" to listOf("dnd_on", "dnd_off", "dnd_toggle"),
        "Flashlight" to listOf("flashlight_on", "flashlight_off", "flashlight_toggle"),
        "Volume" to listOf("volume_up", "volume_down", "volume_mute_toggle"),
        "Media" to listOf("media_play_pause", "media_next", "media_previous"),
    )

    private val labels = mapOf(
        "dnd_on" to "Do not disturb on", "dnd_off" to "Do not disturb off", "dnd_toggle" to "Toggle do not disturb",
        "flashlight_on" to "Flashlight on", "flashlight_off" to "Flashlight off", "flashlight_toggle" to "Toggle flashlight",
        "volume_up" to "Volume up", "volume_down" to "Volume down", "volume_mute_toggle" to "Toggle mute",
        "media_play_pause" to "Play / pause", "media_next" to "Next track", "media_previous" to "Previous track",
    )

    /** The label of [command]; an unknown command shows as it is. */
    fun label(command: String?): String = labels[command] ?: command.orEmpty()
}
