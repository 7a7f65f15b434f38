package app.haptics

/** What kind of action a haptic signature stands for. */
enum class HapticFamily { FENNOLIN, MACRO, OPEN_APP, MOMENTARY, TOGGLE, SMART_DEVICE, OTHER }

/** The overall shape of a haptic pattern. */
enum class HapticEnvelope { CRISP, WARNING, RISING, FALLING }

/** The state change an action made. */
enum class HapticTransition { ON, OFF, TOGGLE, LOG, OTHER }

enum class HapticResult { SUCCESS, FAILURE }

/** Where the mapped input came from. */
enum class HapticMappingSource { NFC, GAMEPAD, UI }

/** Which vibration API a controller is driven through. */
enum class HapticApiStrategy { VIBRATOR_MANAGER, LEGACY_VIBRATOR, NONE }

/** Where a controller's vibration ends up. */
enum class OutputDeviceKind { PHONE, NONE, MULTI_CHANNEL, SINGLE_EXTERNAL }
