/*
 * Draws one log as a card row made of an icon, a title with a subtitle, a selection switch and a
 * delete button. The integer variant chooses the icon, how the subtitle is built, and the codes
 * handed to StateUpdater and LogCardAction. The switch reads selection from the view model's
 * deviceState flow rather than keeping its own state, and the delete button's handler is a
 * LogCardAction built with the shared dialog state.
 */
package app.fennolin.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.devices.ui.LogCardAction
import app.devices.ui.TagEditorViewModel
import selriRen.TagEntity
import selriRen.id
import app.devices.ui.StateUpdater

class LogCardContent(private val viewModel: TagEditorViewModel, private val log: TagEntity, private val dialogState: MutableState<Boolean>, private val variant: Int) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                if (variant == 0) Icons.Default.DateRange else Icons.Default.Info,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Weight 1f gives the text column all leftover width, so the switch and delete button
            // stay pinned at the row's end while long titles are ellipsized.
            Column(modifier = Modifier.weight(1f)) {
                Text(log.title, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (variant == 0) {
                    // Item name, followed by amount and unit when present
                    val details = listOf(log.amount ?: "", log.units ?: "")
                        .filter { !it.isBlank() }
                        .joinToString(" ")
                    // A null or blank item name falls back to "Unknown log", so the subtitle never
                    // starts empty.
                    var itemName = log.itemName ?: ""
                    if (itemName.isBlank()) {
                        itemName = "Unknown log"
                    }
                    // For item "Milk", amount "2" and units "cups" this gives "Milk • 2 cups".
                    // With amount and units both null or blank it is just "Milk". This subtitle
                    // sets no line limit, unlike the one for the other variant.
                    val subtitle = if (details.isBlank()) itemName else "$itemName \u2022 $details"
                    Text(
                        subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                } else {
                    Text(
                        formatLogSubtitle(log),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            // collectAsState recomposes the card whenever deviceState emits, so isSelected tracks
            // whether the current value contains this log's id.
            val selectedDevices = viewModel.deviceState.collectAsState()
            val isSelected = selectedDevices.value.contains(log.id)
            // Keyed on isSelected, so a fresh StateUpdater is built after each toggle and holds
            // the current selection.
            val toggleAction = remember(isSelected, viewModel, log) {
                StateUpdater(isSelected, viewModel, log, if (variant == 0) 0 else 1)
            }
            Switch(checked = isSelected, onCheckedChange = toggleAction)
            // Keyed only on log, so the dialog state and variant code come from the first
            // composition for that log.
            val removeAction = remember(log) {
                LogCardAction(log, dialogState, if (variant == 0) 3 else 4)
            }
            IconButton(onClick = removeAction) {
                Icon(Icons.Default.Delete, contentDescription = null)
            }
        }
    }
}
