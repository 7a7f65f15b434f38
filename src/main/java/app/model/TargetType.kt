package app.model

enum class TargetType { DEVICE, SCENE, MAGIC_ACTION, LAUNCH, PHONE, PC_RELAY, FENNOLIN_LOG }
