/*
 * Draws one step of the edited action as a row: a round badge, an optional action icon, a one-line
 * title and detail, and three icon buttons. Wait steps and action steps take different paths
 * through the same layout, chosen once from step.isWait. The caller owns all state: the row only
 * reads step, tag, index and the flags, and reports taps through the three callbacks.
 */
package app.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.outlined.HourglassEmpty
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.obvera.taprelay.domain.model.ActionStep
import app.devices.ui.DeviceScreens
import app.commands.CommandLists
import selriRen.TagEntity

/**
 * One row of the step editor: step badge, action icon, title and detail,
 * then the move and delete buttons.
 */
class ActionStepRow(
    val step: ActionStep,
    val tag: TagEntity?,
    val onEdit: () -> Unit,
    val isFirst: Boolean,
    val onMoveDown: () -> Unit,
    val isLast: Boolean,
    val onDelete: () -> Unit,
    val index: Int,
    val isDeleted: Boolean,
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // Read once so that the badge, icon, title and detail all branch on the same value.
        val isWait = step.isWait
        Row(
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 26 dp circle: wait steps get the muted surface color and action steps the primary
            // container color.
            Box(
                modifier = Modifier
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(
                        if (isWait) {
                            MaterialTheme.colorScheme.surfaceVariant
                        } else {
                            MaterialTheme.colorScheme.primaryContainer
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                if (isWait) {
                    Icon(
                        imageVector = Icons.Outlined.HourglassEmpty,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                } else {
                    // The badge shows a 1-based number, so index 0 shows "1" and index 4 shows
                    // "5".
                    Text(
                        "${index + 1}",
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            // Wait steps skip the action icon and its spacer, so their title starts right after
            // the badge.
            if (!isWait) {
                // With no tag, the icon is looked up under the name "lamp".
                Icon(
                    imageVector = DeviceScreens.findIcon(tag?.iconName ?: "lamp"),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(modifier = Modifier.width(10.dp))
            }
            // weight(1f) gives the text column whatever space is left after the fixed-size badge
            // and the three buttons, so a long title ends in an ellipsis instead of pushing the
            // buttons off the row.
            Column(modifier = Modifier.weight(1f)) {
                val title =
                    if (isWait) {
                        ActionStep.formatDelay(step.delayMs)
                    } else {
                        // The live tag's label wins. Without a tag, the step's stored label is
                        // used, and a blank stored label falls back to "Deleted action".
                        tag?.label ?: step.label.ifBlank { "Deleted action" }
                    }
                Text(
                    title,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Branches are tried in order, so a wait step never shows the deleted text, and
                // isDeleted wins even when a tag is present.
                val description =
                    when {
                        isWait -> "Pause before the next step"
                        isDeleted -> "This action was deleted"
                        // A magic tag gets a fixed label, and any other tag is described by
                        // CommandLists.
                        tag != null -> {
                            if (tag.isMagic) {
                                "Magic Action"
                            } else {
                                CommandLists.describe(tag)
                            }
                        }
                        else -> ""
                    }
                // The else branch yields an empty string, so a non-wait step with no tag and no
                // deleted flag shows only its title.
                if (description.isNotBlank()) {
                    Text(
                        description,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // The up button is disabled when isFirst is set and the down button when isLast is
            // set, while delete is always enabled.
            IconButton(onClick = onEdit, enabled = !isFirst) {
                Icon(Icons.Filled.KeyboardArrowUp, contentDescription = null)
            }
            IconButton(onClick = onMoveDown, enabled = !isLast) {
                Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null)
            }
            IconButton(onClick = onDelete) {
                Icon(Icons.Filled.Delete, contentDescription = null)
            }
        }
    }
}
