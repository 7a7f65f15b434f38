package app.haptics

/**
 * Controller haptic strength: scale multiplies the amplitudes, durationScale the pulse lengths.
 */
enum class HapticStrength(val scale: Float, val durationScale: Float) {
    NORMAL(1f, 1f),
}
