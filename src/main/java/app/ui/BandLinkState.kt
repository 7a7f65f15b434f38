package app.ui

/**
 * The band link's state, in order: ListenerTask tests ordinals 1 (disconnected) and 3 (registered)
 * and compares states, so the order is fixed.
 */
enum class BandLinkState {
    WAITING_FOR_NOTIFY,
    DISCONNECTED,
    REGISTERING,
    REGISTERED,
    VERIFIED,
}
