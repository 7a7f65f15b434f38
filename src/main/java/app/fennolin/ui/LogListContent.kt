/*
 * Adds one lazy list item per log and renders each with logCardItem, passing along the shared
 * item-name, amount and selected-log states, the view model and the variant.
 */
package app.fennolin.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.devices.ui.FieldSelector
import app.devices.ui.TagEditorViewModel
import selriRen.TagEntity

class LogListContent(private val logs: ArrayList<out TagEntity?>, private val itemNameState: MutableState<*>, private val amountState: MutableState<*>, private val viewModel: TagEditorViewModel, private val selectedLogState: MutableState<*>, private val variant: Int) : (LazyListScope) -> Unit
{
    override fun invoke(scope: LazyListScope) {
        // The item key comes from FieldSelector, which gets 20 or 22 depending on the variant.
        // Compose requires these keys to be unique within the list.
        scope.items(
            logs,
            key = FieldSelector(if (variant == 0) 20 else 22)
        ) { log ->
            logCardItem(log, itemNameState, amountState, viewModel, selectedLogState, variant)
        }
    }
}
