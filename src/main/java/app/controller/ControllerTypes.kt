package app.controller

/** Which stick adjusts the light after a run. */
enum class StickSide { LEFT, RIGHT }

/** A light-adjust session callback. */
fun interface VoidCallback {
    operator fun invoke()
}
