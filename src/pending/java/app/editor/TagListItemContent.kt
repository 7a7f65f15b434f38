/*
 * Composes one lazy list row for tags[index], with the layout chosen by kind. Kind 0 shows a
 * TagRow whose subtitle combines the tag's method with its summary, a StateUpdater on the shared
 * stepsState and a details click. Any other kind shows an ItemCard for a step, places the tag by
 * id in stepsState, and passes move-up, move-down and delete callbacks.
 */
package app.editor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.commands.CommandLists
import app.devices.ui.StateUpdater
import app.devices.ui.TagEditorViewModel
import app.work.TagRow
import aod.ItemCard
import selriRen.TagEntity

class TagListItemContent(
    val tags: ArrayList<TagEntity>,
    val viewModel: TagEditorViewModel,
    val stepsState: MutableState<List<String>>,
    val kind: Int
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within the bounds of tags, because ArrayList throws otherwise.
        val tag = tags[index]
        when (kind) {
            0 -> {
                // For example, method "GET" with summary S gives "GET · S". If hasMethod() is true
                // but method is null, the result is "POST · S". If hasMethod() is false, the
                // subtitle is just S.
                val s1 = if (tag.hasMethod())
                    (tag.method ?: "POST") + " \u00b7 " + CommandLists.summary(tag)
                else
                    CommandLists.summary(tag)
                TagRow(
                    tag,
                    s1,
                    StateUpdater(tag, stepsState, 2),
                    TagActionClick(viewModel, tag, 1)
                )
            }
            else -> {
                // indexOf returns -1 when the tag's id is not in the steps list, so isFirst is
                // false. If the steps list is empty, lastIndex is also -1, so isLast is true.
                val indexOf = stepsState.value.indexOf(tag.tagId)
                val isFirst = indexOf == 0
                val isFirstStep = indexOf == 0
                val isLast = indexOf == stepsState.value.lastIndex
                ItemCard(
                    tag,
                    isFirst,
                    isFirstStep,
                    isLast,
                    TagActionClick(viewModel, tag, 2),
                    TagActionClick(viewModel, tag, 3),
                    TagActionClick(viewModel, tag, 4)
                )
            }
        }
    }
}
