package app.throttle

/** Allows at most permits haptic plays at once. */
class Throttle(val permits: Int)
