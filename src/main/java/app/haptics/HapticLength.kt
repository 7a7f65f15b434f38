package app.haptics

/**
 * Controller haptic length: scale multiplies the pulse lengths.
 */
enum class HapticLength(val scale: Float) {
    NORMAL(1f),
}
