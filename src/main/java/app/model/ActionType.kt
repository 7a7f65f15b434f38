package app.model

/**
 * What a tag does to its device; stored by name (an unknown name reads back as TOGGLE).
 */
enum class ActionType {
    TOGGLE,
    TURN_ON,
    TURN_OFF,
    RUN_SCENE,
    TOGGLE_FAN_SPEED,
}
