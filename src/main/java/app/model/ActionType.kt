package app.model

enum class ActionType { TURN_ON, TURN_OFF, TOGGLE, RUN_SCENE, TOGGLE_FAN_SPEED }
