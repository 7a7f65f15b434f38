/*
 * Supplies the content of a lazy list as a function object: invoke adds a header whose wording
 * depends on multiSelect, an empty-state item only when items is empty, one keyed row per tag, and
 * a closing spacer. Every row shares pickerState and rowContent, so selection state lives outside
 * this class and survives rebuilds of the list.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import selriRen.TagEntity
import selriRen.id

/**
 * Renders the picker's action list: a sentence telling the user how many
 * actions to choose, an empty-state item when there are none, one row per
 * action, and a spacer at the end.
 */
class ActionListContent(
    private val items: List<TagEntity>,
    private val multiSelect: Boolean,
    private val maxCount: Int,
    private val emptyFallback: @Composable () -> Unit,
    private val pickerState: SnapshotStateList<String>,
    private val rowContent: (TagEntity) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            // With multiSelect true and maxCount 3, the header reads "Choose up to 3. ...";
            // maxCount is used only in this text.
            val header = if (multiSelect) {
                "Choose up to $maxCount. They appear in the order you pick them, and the widget shows as many as it has room for."
            } else {
                "Choose the one action this button runs."
            }
            Text(
                text = header,
                modifier = Modifier.padding(bottom = 12.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                )
        }

        if (items.isEmpty()) lazyListScope.item { emptyFallback() }

        // Rows are keyed by tag id, so ids must be unique within items; every row gets the same
        // content type, so all rows count as one kind when the list reuses them.
        lazyListScope.items(
            items,
            key = { it.id },
            contentType = ListItemLambda(0),
        ) { item ->
            ActionRow(item, pickerState, rowContent, multiSelect)
        }
        lazyListScope.item(content = SlotContent.bottomSpacer)
    }

}
