package status

/** A one-line message for the status bar of the editor; [isError] styles it as an error. */
data class StatusMessage(val message: String, val isError: Boolean)
