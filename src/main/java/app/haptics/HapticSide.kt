package app.haptics

/**
 * Which motor of a controller a haptic channel drives.
 */
enum class HapticSide {
    CENTRE,
}
