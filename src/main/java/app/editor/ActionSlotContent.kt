package app.editor

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Mode 0: the warning shown in the list once it holds the most steps allowed.
 * Any other mode: the label of the add button, counting the picked actions.
 */
class ActionSlotContent(private val steps: SnapshotStateList<*>, private val mode: Int) :
    (@Composable (Any) -> Unit) {
    @Composable
    override fun invoke(scope: Any) {
        when (mode) {
            0 -> {
                // The warning shows from 12 steps up, so it also covers a list that already holds
                // more.
                if (steps.size >= 12) {
                    Text(
                        "That's the most steps one Magic Action can hold.",
                        modifier = Modifier.padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            else -> {
                val size = steps.size
                Text(
                    when (size) {
                        0 -> "Pick at least one"
                        1 -> "Add with 1 action"
                        else -> "Add with ${steps.size} actions"
                    },
                )
            }
        }
    }
}
