package app.model

/**
 * How a tag or controller binding is activated; stored by name (an unknown name reads back as
 * null).
 */
enum class ActivationMode {
    EXECUTE,
    TOGGLE,
    OPEN_ITEM,
    WEBHOOK,
    TOGGLE_FAN_SPEED,
}
