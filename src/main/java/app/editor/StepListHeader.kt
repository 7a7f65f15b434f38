/*
 * Draws a full-width row with a primary Steps title on the left and a muted count subtitle at its
 * end.
 */
package app.editor

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Header above the step list; the count is left out while it is zero.
 */
@Composable
fun StepListHeader(stepCount: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the title all spare width, which pushes the subtitle to the right edge.
        Text(
            "Steps",
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge,
        )
        // For example, a count of 3 reads "3 in order".
        val subtitle =
            if (stepCount == 0) {
                ""
            } else {
                "$stepCount in order"
            }
        Text(
            subtitle,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
