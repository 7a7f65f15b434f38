/*
 * Draws a one-line tap prompt for a tag: an icon, a title with a status subtitle, and on the right
 * either the current value with its unit or a RunningIndicator. It takes the same armed, status
 * and log-state inputs as AodLogComposable and reuses lastLoggedText and ValueTextStyle, but lays
 * them out in one row with smaller sizes. Compact mode tightens the padding and drops the subtitle
 * and unit.
 */
package aod

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tagIcon
import selriRen.TagEntity

@Composable
internal fun AodTapPromptComposable(
    isCompact: Boolean,
    tag: TagEntity,
    isArmed: Boolean,
    accentColor: Color,
    status: AodStatus,
    title: String,
    logState: AodLogState,
    nowMillis: Long,
    showRelative: Boolean,
    highlightColor: Color,
    value: String?,
    unit: String?,
) {
    // Compact mode halves the vertical padding from 12dp to 6dp; the 16dp side padding stays the
    // same.
    Row(
        Modifier.padding(horizontal = 16.dp, vertical = if (isCompact) 6.dp else 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            tagIcon(tag.iconKey),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (isArmed) accentColor else Color.White.copy(alpha = 0.6f),
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the title column all width left after the icon and value, so a long
        // title is cut with an ellipsis instead of pushing the value off screen.
        Column(Modifier.weight(1f)) {
            Text(
                text = title,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            if (!isCompact) {
                // When armed, the subtitle becomes a fixed prompt in the accent colour; otherwise
                // lastLoggedText is called with an empty prefix, so only the time part shows.
                Text(
                    text = if (isArmed) AnnotatedString("Tap again to run")
                    else lastLoggedText(logState, nowMillis, showRelative, highlightColor, ""),
                    color = if (isArmed) accentColor else Color.White.copy(alpha = 0.42f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        // The 14dp indicator replaces the whole value column, so the unit is also hidden while the
        // tag is running.
        if (status == AodStatus.RUNNING) {
            RunningIndicator(accentColor, 14.dp)
        } else {
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = value ?: "\u2014",
                    color = if (value != null) Color.White else Color.White.copy(alpha = 0.35f),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Light,
                    maxLines = 1,
                    style = ValueTextStyle,
                )
                // The unit shows only when it is non-null and the layout is not compact; it still
                // appears when the value itself is null and shown as a dash.
                if (unit != null && !isCompact) {
                    Text(
                        text = unit,
                        color = Color.White.copy(alpha = 0.4f),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}
