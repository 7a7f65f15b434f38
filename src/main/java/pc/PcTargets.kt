package pc

/** Names of the PC relay actions as the editor shows them. */
object PcTargets {
    /** "media_play_pause" shows as "Media play pause". */
    fun displayName(action: String): String =
        action.trim().replace('_', ' ').replaceFirstChar { it.uppercase() }
}
