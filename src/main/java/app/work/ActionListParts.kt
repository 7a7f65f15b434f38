package app.work

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Rows of the actions lists (app.editor.ActionsScreenContent). */

/** A section's title, e.g. "Magic Actions", "Single actions". */
@Composable
fun SectionHeader(title: String) =
    Text(title, Modifier.padding(top = 14.dp, bottom = 4.dp), MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)

/** Shown where a list has nothing yet. */
@Composable
fun EmptyPreview() =
    Text("Nothing here yet.", Modifier.padding(vertical = 12.dp), MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
