/*
 * Shows a prompt asking the user to grant a system permission, with a button that hands the stored
 * context to the view model's openPermissionSettings. Variant 0 is the bare column of heading,
 * explanation and button. Any other variant wraps that column in a full-width card coloured
 * secondaryContainer, by building a variant-0 instance inside it.
 */
package app.editor

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.devices.ui.TagEditorViewModel

class PermissionCardContent(
                        val context: Context,
                        val permissionHelper: TagEditorViewModel,
                        val variant: Int,
                        ) {
    @Composable
    fun Content() {
        when (variant) {
            0-> Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(text = "Android needs your permission", fontWeight = FontWeight.SemiBold)
                Text(
                    text = "Only you can let an app quieten your phone. Turn TapRelay on in the list Android shows, then come back.",
                    style = MaterialTheme.typography.bodySmall)
                // Opening the settings is left to the view model; this button only forwards the
                // context given at construction.
                OutlinedButton(onClick = { permissionHelper.openPermissionSettings(context) }) {
                    Text(text = "Open settings")
                }
            }
            else->Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.secondaryContainer
                ),
            ) {
                // The inner instance is fixed to variant 0, so the card nests exactly one column
                // and never recurses further.
                PermissionCardContent(context, permissionHelper, 0).Content()
            }
        }
    }
}
