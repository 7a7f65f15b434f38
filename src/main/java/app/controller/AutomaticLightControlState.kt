/*
 * Immutable UI state for controlling one light tag, with a helper that turns its capabilities and
 * adjusting flag into a D-pad hint string.
 */
package app.controller

data class AutomaticLightControlState(
    val tagId: String? = null,
    val name: String? = null,
    val supportsBrightness: Boolean = false,
    val supportsColor: Boolean = false,
    val loading: Boolean = false,
    val status: String? = null,
    val adjusting: Boolean = false,
    val sliderValue: Float = 0f
) {
    /**
     * True only when a tag is chosen and it supports brightness, colour or both.
     */
    val isControllable: Boolean
        get() = tagId != null && (supportsBrightness || supportsColor)

    /**
     * Returns null unless controllable; for example, brightness only and not adjusting gives "Turn
     * on, then D-pad for 20 s: up/down brightness".
     */
    fun describe(): String? {
        if (!isControllable) return null
        val modes = when {
            supportsBrightness && supportsColor -> "up/down brightness • left/right colour"
            supportsBrightness -> "up/down brightness"
            else -> "left/right colour"
        }
        val action = if (adjusting) "D-pad now: " else "Turn on, then D-pad for 20 s: "
        return action + modes
    }
}
