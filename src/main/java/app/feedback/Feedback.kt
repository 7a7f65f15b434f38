package app.feedback

/** A message shown while and after a tag runs. */
data class Feedback(val message: String, val isError: Boolean, val isBusy: Boolean)
