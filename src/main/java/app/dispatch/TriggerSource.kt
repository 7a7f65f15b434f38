package app.dispatch

/** Where a tag's run was started from. */
enum class TriggerSource {
    IN_APP,
    NFC,
    CONTROLLER,
    WIDGET,
    BAND,
    PLACE,
}
