/*
 * Renders one lazy-list row from an untyped item list, with the kind choosing whether items are
 * mappings or tags. Both branches look up tags by tagId in the shared UI state, and clicks write
 * the chosen tag into the extra state.
 */
package app.devices.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cards.RenderItemCard
import components.TagItemCard
import selriRen.ControllerBinding
import selriRen.TagEntity

/** List item content: mappings for kind 0, tags with a step summary otherwise. */
internal class TagRowComposable(private val kind: Int, private val viewModel: TagEditorViewModel, private val stateHolder: MutableState<HomeUiState>, private val extraState: MutableState<TagEntity?>, private val items: List<*>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val mapping = items[index] as ControllerBinding
                val all = stateHolder.value.tags
                // indexOfFirst returns -1 when nothing matches, so getOrNull yields a null tag
                // instead of throwing.
                val tag = all.getOrNull(all.indexOfFirst { it.tagId == mapping.tagId })
                Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16)) {
                    RenderItemCard(mapping, viewModel, extraState, tag)
                }
            }
            else -> {
                val tag = items[index] as TagEntity
                val all = stateHolder.value.tags
                // Script steps are left out of both the count and the names.
                val steps = tag.steps.filter { !it.isScript }
                val subtitle = if (steps.isEmpty()) "No steps yet" else {
                    // Only the first three names are shown, so five steps give "5 actions · A, B,
                    // C…".
                    val names = steps.take(3).map { s ->
                        all.getOrNull(all.indexOfFirst { t -> t.tagId == s.tagId })?.label
                            ?: s.label.ifBlank { "Deleted action" }
                    }
                    (if (steps.size == 1) "1 action" else "${steps.size} actions") + " \u00b7 " + names.joinToString(", ") +
                        (if (steps.size > 3) "\u2026" else "")
                }
                // Keying remember on the tag keeps the same lambdas across recompositions until
                // the tag changes.
                TagItemCard(tag = tag, onClick = remember(tag) { { extraState.value = tag } }, subtitle = subtitle, onDelete = remember(viewModel, tag) { { viewModel.deleteTag(tag.tagId) } })
            }
        }
    }
}
