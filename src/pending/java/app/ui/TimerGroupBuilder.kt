/*
 * Two function objects: one adds a timer action for each TagRepositoryAdapterFactory.timerOptions
 * entry, plus a cancel action, to an ActionGroupBuilder; the other sets a heart-rate content
 * description.
 */
package app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class TimerGroupBuilder(private val minutes: Int?) : Function1<ActionGroupBuilder, Unit> {
    override fun invoke(actions: ActionGroupBuilder) {
        for (option in TagRepositoryAdapterFactory.timerOptions) {
            // An option of 15 yields the action value timer:15.
            val value = "timer:$option"
            val label = TagRepositoryAdapterFactory.timerLabel(option)
            // Each timer option is selected when it matches minutes; No timer is selected only
            // when minutes is null.
            actions.addAction(value, label, "timer", minutes == option)
        }
        actions.addAction("timer:cancel", "No timer", "timer", minutes == null)
    }
}

class HeartRateSemantics(private val heartRate: Int?) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // A null heartRate is written as the text null in the description.
        semantics.contentDescription = "Heart rate $heartRate beats per minute"
    }
}
