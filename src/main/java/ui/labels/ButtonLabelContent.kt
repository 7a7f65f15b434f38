/*
 * Renders a button's label, either text alone or an icon plus text, choosing the content by an
 * integer index. The companion holds one shared instance for each index from 0 to 8. Callers draw
 * a label with with(label) { invoke() } inside a Button's RowScope, so the icon, spacer and text
 * lay out in one row.
 */
package ui.labels

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import icons.AppIcons

class ButtonLabelContent(
    val index: Int
) {
    companion object {
        val removeLabel = ButtonLabelContent(0)
        val cancelLabel = ButtonLabelContent(1)
        val saveLabel = ButtonLabelContent(2)
        val cancelAltLabel = ButtonLabelContent(3)
        val unpairLabel = ButtonLabelContent(4)
        val findPcLabel = ButtonLabelContent(5)
        val addPcActionLabel = ButtonLabelContent(6)
        val pairLabel = ButtonLabelContent(7)
        val defaultCancelLabel = ButtonLabelContent(8)
    }

    @Composable
    fun RowScope.invoke() {
        // Only index 6 adds an icon. Indexes 1, 3 and 8, and any other unlisted index, all show
        // Cancel.
        when (index) {
            0 -> Text("Remove")
            1 -> Text("Cancel")
            2 -> Text("Save")
            3 -> Text("Cancel")
            4 -> Text("Unpair")
            5 -> Text("Find my PC")
            6 -> {
                Icon(AppIcons.addIcon(), contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("Add a PC action")
            }
            7 -> Text("Pair")
            else -> Text("Cancel")
        }
    }
}
