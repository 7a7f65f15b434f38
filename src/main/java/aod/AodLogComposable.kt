/*
 * Draws one tag's log card: a header row with the tag icon, upper-cased label and optional
 * sublabel, then a large value, a last-logged line and, outside the compact layout, a pill-shaped
 * action button. All state comes from the caller. isArmed moves the icon tint and the button into
 * the accent colour and changes the button text, and status RUNNING replaces the button with a
 * RunningIndicator.
 */
package aod

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tagIcon
import selriRen.TagEntity

@Composable
internal fun AodLogComposable(
    isCompact: Boolean,
    value: String?,
    logState: AodLogState,
    nowMillis: Long,
    showRelative: Boolean,
    highlightColor: Color,
    tag: TagEntity,
    isArmed: Boolean,
    accentColor: Color,
    label: String,
    sublabel: String?,
    status: AodStatus,
    actionLabel: String,
) {
    // Compact mode keeps the 22dp side padding but cuts vertical padding from 20dp to 12dp.
    Column(Modifier.padding(horizontal = 22.dp, vertical = if (isCompact) 12.dp else 20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // contentDescription is null, so the icon is ignored by accessibility services and the
            // label text carries the meaning.
            Icon(
                tagIcon(tag.iconKey),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = if (isArmed) accentColor else Color.White.copy(alpha = 0.6f),
            )
            Spacer(Modifier.width(10.dp))
            // weight(1f) lets the label take all remaining width and end with an ellipsis, so a
            // present sublabel keeps its full width at the row's right end.
            Text(
                text = label.uppercase(),
                modifier = Modifier.weight(1f),
                color = Color.White.copy(alpha = 0.62f),
                fontWeight = FontWeight.Medium,
                letterSpacing = 1.6.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge,
            )
            if (sublabel != null) {
                Text(
                    text = sublabel,
                    color = Color.White.copy(alpha = 0.45f),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        // A null value shows a dash in 35% white, so a missing reading reads as empty rather than
        // as zero.
        Text(
            text = value ?: "\u2014",
            color = if (value != null) Color.White else Color.White.copy(alpha = 0.35f),
            fontSize = if (isCompact) 44.sp else 58.sp,
            fontWeight = FontWeight.Light,
            maxLines = 1,
            style = ValueTextStyle,
        )
        // lastLoggedText builds the line from logState against nowMillis; the "Last logged "
        // prefix is passed in because the tap prompt reuses the same helper with no prefix.
        Text(
            text = lastLoggedText(logState, nowMillis, showRelative, highlightColor, "Last logged "),
            color = Color.White.copy(alpha = 0.5f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The whole action row is left out in compact mode, so a compact card cannot show the
        // armed "TAP AGAIN" text or the running indicator.
        if (!isCompact) {
            Spacer(Modifier.height(16.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weighted spacer pushes the button or indicator to the right edge.
                Spacer(Modifier.weight(1f))
                if (status == AodStatus.RUNNING) {
                    RunningIndicator(accentColor)
                } else {
                    // A 50 percent corner radius rounds each short side into a full semicircle,
                    // whatever the button's height.
                    val pill = RoundedCornerShape(50)
                    // An armed action is filled with the accent colour and waits for a second tap.
                    Box(
                        Modifier
                            .clip(pill)
                            .background(if (isArmed) accentColor else Color.Transparent)
                            .border(1.dp, if (isArmed) accentColor else Color.White.copy(alpha = 0.28f), pill)
                            .padding(horizontal = 18.dp, vertical = 9.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Black text is used only when armed, because the filled accent background
                        // would make white text hard to read.
                        Text(
                            text = if (isArmed) "TAP AGAIN" else actionLabel.uppercase(),
                            color = if (isArmed) Color.Black else Color.White.copy(alpha = 0.85f),
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 1.2.sp,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            }
        }
    }
}
