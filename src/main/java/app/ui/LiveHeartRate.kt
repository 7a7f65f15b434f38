package app.ui

/** The last live heart rate Notify reported, while it is fresh. */
object LiveHeartRate {
    fun latest(): Int? = HeartRateBridge.currentHeartRate()
}
