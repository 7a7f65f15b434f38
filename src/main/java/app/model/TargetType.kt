package app.model

/**
 * What a tag's target is; stored by name (an unknown name reads back as DEVICE).
 */
enum class TargetType {
    DEVICE,
    SCENE,
    PHONE,
    LAUNCH,
    PC_RELAY,
    FENNOLIN_LOG,
    MAGIC_ACTION,
}
