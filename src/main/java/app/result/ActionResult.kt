package app.result

/** The outcome of a tag run: the text shown and whether it worked. */
data class ActionResult(val text: String, val success: Boolean)
