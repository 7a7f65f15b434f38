package app.haptics

/**
 * How controller haptics are shaped.
 */
enum class HapticStyle {
    DEFAULT,
    SINGLE,
    PULSE,
    SIGNATURES,
    EMULATE_SYSTEM,
}
