/*
 * Acts as one callable that picks one of three behaviours from caseIndex and casts the untyped
 * constructor values differently in each. Cases 0 and 1 post a task onto the BandBridge2 handler,
 * forwarding label, owner and mode; case 1 also passes along the list it received. Every other
 * case toggles a tag's id in a selection list and uses label as the maximum number of selections.
 */
package app.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.ui.RegistrationConfirmTask as BandVoidTask
import app.ui.RegistrationTimeoutTask as ClientConfigurer
import app.widget.WidgetTargetStore
import com.obvera.taprelay.widget.WidgetConfigActivity
import selriRen.TagEntity
import selriRen.id

/** Shared callback; [caseIndex] selects which behaviour runs for the captured values. */
class ResultHandler(
    val target: Any?,
    val label: Int,
    val owner: Any?,
    val mode: Any?,
    val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (caseIndex) {
            0 -> {
                o as Void?
                val bridge = target as BandBridge2
                bridge.handler.post(BandVoidTask(label, bridge, owner as ClientConfigurer, mode as String))
            }
            1 -> {
                val bands = o as List<*>
                val bridge = target as BandBridge2
                bridge.handler.post(BandTask(label, bridge, owner as ClientConfigurer, bands, mode as String))
            }
            else -> {
                val tag = o as TagEntity
                val selected = target as SnapshotStateList<String>
                val id = tag.id
                // Removing an already selected id always works, whatever the limit.
                if (selected.contains(id)) {
                    selected.remove(id)
                } else if (label == 1) {
                    // Single selection: replace the choice and save it right away.
                    selected.clear()
                    selected.add(id)
                    // With a limit of 1, a new pick replaces the old one and is saved at once; for
                    // example, selected [a] plus a tap on b becomes [b], and [b] is saved.
                    val targets = selected.toList()
                    (owner as WidgetConfigActivity).saveTargets(mode as WidgetTargetStore, targets)
                } else if (selected.size < label) {
                    // With larger limits, an add beyond label entries is silently dropped, and
                    // nothing is saved on this path.
                    selected.add(id)
                }
            }
        }
    }
}
