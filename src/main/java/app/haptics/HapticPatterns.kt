package app.haptics

/** The built-in haptic patterns; a test plays the first step of the first one. */
object HapticPatterns {
    val all: List<HapticPattern> = listOf(
        HapticPattern("default", HapticFamily.OTHER, HapticEnvelope.CRISP, listOf(ControllerHapticSettings.DefaultPattern)),
        HapticPattern("strong", HapticFamily.OTHER, HapticEnvelope.WARNING, listOf(ControllerHapticSettings.StrongPattern)),
    )
}

/** A pattern's channels, played as its steps. */
val HapticPattern.steps: List<HapticChannelPattern> get() = channels
