/*
 * Fills a lazy list with the editor's items in a fixed order. First come the TagNameField and
 * TagLabelField items, then a template section only for a new empty sequence. After those come the
 * header, an empty hint, one row per step, then the add row, the summary, a closing text and the
 * footer.
 */
package app.editor

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvera.taprelay.domain.model.ActionStep
import selriRen.TagEntity

class StepListScreen(
    private val tag: TagEntity?,
    private val steps: SnapshotStateList<ActionStep>,
    private val onAddRequested: MutableState<String>,
    private val onRun: MutableState<String>,
    private val onRemove: MutableState<Boolean>,
    private val maxSteps: Int,
    private val onMove: MutableState<Boolean>,
    private val onClearAll: MutableState<String?>,
) : (LazyListScope) -> Unit {
    override fun invoke(arg: LazyListScope) {
        arg.item { TagNameField(onAddRequested) }
        arg.item { TagLabelField(onRun) }
        // A new, still empty sequence also offers templates.
        if (tag == null && steps.isEmpty()) {
            arg.item {
                Text(
                    "No steps yet. Tap Add to build your first step.",
                )
            }
            arg.item { TemplatePicker(onRemove, steps, onAddRequested, onRun) }
        }
        arg.item {
            StepListHeader(
                maxSteps
            )
        }
        // For a new empty sequence this hint appears alongside the text above.
        if (steps.isEmpty()) {
            arg.item { EmptyStepsHint() }
        }
        // Keys are list positions, so they stay unique even when two steps are equal.
        arg.itemsIndexed(steps, key = { index, _ -> index }) { i, step ->
            StepRow(i, step, steps, onRemove)
        }
        arg.item { AddStepRow(steps, onMove, onClearAll) }
        arg.item { StepSummary(steps) }
        arg.item {
            Text(
                "That's it.",
            )
        }
        arg.item { ListFooter() }
    }
}
