package model

data class ControlCapabilities(
    val mode: CapabilityMode,
    val brightnessSupported: Boolean = false,
    val colorSupported: Boolean = false,
    val kelvinSupported: Boolean = false,
    val sceneSupported: Boolean = false,
    val scenes: List<String> = emptyList(),
    val effects: List<String> = emptyList(),
)
