package selriRen

/**
 * When a place trigger fires; GeofenceRegistrar maps the ordinals to enter, exit and both.
 */
enum class TransitionType {
    ARRIVE,
    LEAVE,
    BOTH,
}
