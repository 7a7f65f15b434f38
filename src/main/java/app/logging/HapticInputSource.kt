package app.logging

/** Where a tag run was started from, for its haptic signature. */
enum class HapticInputSource { NFC, GAMEPAD, UI, CONTROLLER }
