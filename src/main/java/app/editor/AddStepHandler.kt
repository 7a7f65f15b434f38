/*
 * Appends one step to a shared observable step list from an untyped argument, then clears the
 * running flag; kind zero reads a tag, any other kind a millisecond count.
 */
package app.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvera.taprelay.domain.model.ActionStep
import model.StepKind as ActionKind
import selriRen.TagEntity

class AddStepHandler(
    private val kind: Int,
    private val steps: SnapshotStateList<ActionStep>,
    private val running: MutableState<Boolean>,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        if (kind == 0) {
            // Any argument that is not a TagEntity throws ClassCastException here.
            val tag = arg as TagEntity
            steps.add(ActionStep(ActionKind.RUN_ITEM, tag.tagId, tag.friendlyName))
        } else {
            val ms = arg as Long
            // Waits are limited to at most ten seconds.
            val clamped = ms.coerceIn(0L, 10_000L)
            steps.add(ActionStep(ActionKind.WAIT, label = ActionStep.formatDelay(clamped), delayMs = clamped))
        }
        running.value = false
    }
}
