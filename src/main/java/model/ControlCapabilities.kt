/*
 * Describes which controls a device offers; the companion holds two presets, and scene differs
 * from basic only by adding scene support to a switch.
 */
package model

data class ControlCapabilities(
    val mode: CapabilityMode,
    val brightnessSupported: Boolean = false,
    val colorSupported: Boolean = false,
    val kelvinSupported: Boolean = false,
    val sceneSupported: Boolean = false,
    val scenes: List<String> = emptyList(),
    val effects: List<String> = emptyList(),
) {
    companion object {
        val scene = ControlCapabilities(CapabilityMode.SWITCH, sceneSupported = true)
        val basic = ControlCapabilities(CapabilityMode.SWITCH)
    }
}
