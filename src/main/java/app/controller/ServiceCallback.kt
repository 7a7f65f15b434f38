package app.controller

import app.feedback.Feedback
import com.obvera.taprelay.controller.GlobalControllerService

/** Callback that forwards feedback or unmapped-input labels to the service instance, depending on [kind]. */
internal class ServiceCallback(
    private val service: GlobalControllerService,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Kinds 0 and 2 need a Feedback value, all others a String; any other value type throws
        // ClassCastException.
        when (kind) {
            0 -> service.showFeedback(value as Feedback)
            1 -> service.showUnmappedInput(value as String)
            2 -> service.showFeedback(value as Feedback)
            else -> service.showUnmappedInput(value as String)
        }
    }
}
