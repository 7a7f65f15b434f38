package app.feedback

/** A short message about a controller-started run. */
data class Feedback(val message: String, val isError: Boolean, val isBusy: Boolean)
