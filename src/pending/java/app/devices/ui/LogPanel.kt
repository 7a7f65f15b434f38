/*
 * Draws one of four small pieces chosen by kind, each reading the untyped value as a different
 * type. Kind 0 is a formatted title, kind 1 a Save button, kind 2 a log entry row with details,
 * and any other kind an action row. The checked flag means bold text for the title, hiding for the
 * button, and a check mark plus heavier text for the rows. A value whose type does not match its
 * kind makes the cast throw.
 */
package app.devices.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.actions.ActionLike
import app.combinators.ColourMath
import app.logging.TagEntry
import app.text.formatLabel

/** Kinds of content drawn by [LogPanel]; any other kind draws an [ActionLike] row. */
private const val KIND_TITLE = 0

private const val KIND_BUTTON = 1

private const val KIND_TAG_BUTTON = 2

@Composable
internal fun LogPanel(kind: Int, checked: Boolean, value: Any?) {
  // Kinds 0, 1 and 2 map to the constants above, and every other value draws the action row.
  when (kind) {
    KIND_TITLE -> Text(
      text = formatLabel(value as String),
      fontWeight = if (checked) FontWeight.Bold else FontWeight.Normal,
    )
    // When checked is true nothing is drawn; otherwise value must be a no-argument lambda, run
    // when the button is tapped.
    KIND_BUTTON -> if (!checked) IconButton(
      onClick = value as () -> Unit,
    ) { Text(text = "Save") }
    KIND_TAG_BUTTON -> Row(
      modifier = Modifier.padding(12.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Column(modifier = Modifier.weight(1f)) {
        val tag = value as TagEntry
        // A blank name falls back to the word Log and the id, so an entry with id 7 and no name
        // shows Log 7.
        val label = tag.name.ifBlank { "Log ${tag.id}" }
        Text(
          text = label,
          fontWeight = FontWeight.SemiBold,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = MaterialTheme.typography.bodyMedium,
        )
        // Only the non-blank details are shown, separated by a space.
        val detail = listOf(tag.subtitle, tag.description).filter { !it.isBlank() }.joinToString(" ")
        // If both subtitle and description are blank the second line is skipped, leaving only the
        // name.
        if (!detail.isBlank()) Text(
          text = detail,
          color = MaterialTheme.colorScheme.outline,
          style = MaterialTheme.typography.bodySmall,
        )
      }
      // The check icon appears only for the selected entry, sitting after the weighted column so
      // it stays at the row's end.
      if (checked) {
        // Marks the selected entry.
        Icon(imageVector = ColourMath.checkIcon(), contentDescription = null, tint = MaterialTheme.colorScheme.primary)
      }
    }
    else -> Row(
      modifier = Modifier.padding(12.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Kinds outside 0 to 2 land here, so value must be an ActionLike.
      val action = value as ActionLike
      Text(
        text = action.name,
        modifier = Modifier.weight(1f),
        fontWeight = if (checked) FontWeight.SemiBold else FontWeight.Normal,
      )
      // Selection shows as a semibold name plus this trailing check icon.
      if (checked) Icon(imageVector = ColourMath.checkIcon(), contentDescription = null, tint = MaterialTheme.colorScheme.primary)
    }
  }
}
