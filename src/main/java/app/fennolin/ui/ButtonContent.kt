/*
 * Renders the label of a dialog or action button inside a Compose RowScope, choosing the content
 * from an integer variant fixed at construction. The companion holds one shared instance per
 * variant, and callers invoke an instance as a composable to emit its text, or, for the add-log
 * button, an icon, a spacer and text.
 */
package app.fennolin.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add

// Contents of the dialog and action buttons, one per variant
class ButtonContent(private val variant: Int) {
    companion object {
        val CHECK_AGAIN_BUTTON = ButtonContent(1)

        val SAVE_BUTTON = ButtonContent(5)

        val CANCEL_BUTTON = ButtonContent(0)

        val CANCEL_ACTION = ButtonContent(4)

        val REMOVE_BUTTON = ButtonContent(3)

        val ADD_LOG_BUTTON = ButtonContent(2)
    }

    @Composable
    operator fun invoke(scope: RowScope) {
        // A variant with no branch here emits nothing, which leaves the button empty.
        when (variant) {
            1 -> {
                Text("Check again")
            }

            5 -> {
                Text("Save")
            }

            0 -> {
                Text("Cancel")
            }

            // Shows the same text as variant 0.
            4 -> {
                Text("Cancel")
            }

            3 -> {
                Text("Remove")
            }

            2 -> {
                Icon(Icons.Default.Add, contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                Text("Add a FennoLin log")
            }
        }
    }
}
