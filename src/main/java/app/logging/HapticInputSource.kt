package app.logging

/** The input a tag run came from, as the haptic feedback tells them apart. */
enum class HapticInputSource {
    NFC,
    GAMEPAD,
    CONTROLLER,
    UI,
}
