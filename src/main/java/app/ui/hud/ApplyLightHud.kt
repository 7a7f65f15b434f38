/*
 * Shows the light-adjust state as a rounded card, with the tag id as its title line and the
 * current D-pad description below it.
 */
package app.ui.hud

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The light-adjust HUD: the tag under control and what the D-pad does now (null while it can't). */
@Composable
fun ApplyLightHud(tagId: String?, description: String?) {
    Surface(Modifier.padding(16.dp), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surface) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // A null tag id still draws an empty title line, so the card keeps its title row.
            Text(tagId ?: "", style = MaterialTheme.typography.titleSmall)
            // With a null description, the card shrinks to the title alone.
            if (description != null) Text(description, style = MaterialTheme.typography.bodySmall)
        }
    }
}
