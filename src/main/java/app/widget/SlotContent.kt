package app.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Held as vals on an object, so every caller passes the same lambda instance instead of a new one
 * each time.
 */
object SlotContent {
    // label of the close button
    val closeLabel: @Composable RowScope.() -> Unit = { Text("Close") }

    // empty space below the last row of the action list
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(80.dp)) }
}
