/*
 * Draws a rounded status banner for a switch action and a bottom sheet for remote mode. Both are
 * extensions of an animated-visibility scope, so they can only be called inside an enter/exit
 * animation block. The banner picks error or neutral colours from the status and shows a result
 * icon once the action has finished. While the action is running, it shows a count and a progress
 * bar that animates toward current/total. The sheet wraps the remote-mode content in a surface
 * with rounded top corners that consumes taps.
 */
package app.remote

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import app.tuya.repo.SwitchState
import aod.RemoteModeContent as RemoteModeSheetContent

@Composable
fun AnimatedVisibilityScope.StatusIconAnimation(
    status: SwitchState?,
    bottomPadding: Float
) {
    // A null status draws nothing, so callers can pass the latest state without checking it first.
    if (status == null) return
    val containerColor = if (status.isError) {
        MaterialTheme.colorScheme.errorContainer
    } else {
        MaterialTheme.colorScheme.surfaceContainerHighest
    }
    val tint = if (status.isError) {
        MaterialTheme.colorScheme.onErrorContainer
    } else {
        MaterialTheme.colorScheme.onSurface
    }
    val progress = status.progress
    // A missing progress or a zero total gives 0, which keeps a non-finite value from a division
    // by zero out of the bar; for example current 3 of total 4 gives 0.75.
    val fraction = if (progress != null && progress.total != 0) {
        progress.current.toFloat() / progress.total
    } else {
        0f
    }
    // Eases the bar toward each new fraction over 220 ms instead of jumping, for example sliding
    // from 0.5 to 0.75 when the count goes from 2/4 to 3/4.
    val animatedProgress by animateFloatAsState(fraction, tween(durationMillis = 220), label = "magicProgress")
    // Status bar height plus the caller's extra offset
    val topInset = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() } + bottomPadding.dp
    // Padding is applied before clip and background, so the coloured shape starts 8 dp below the
    // inset and 16 dp in from each side, and its width is capped at 360 dp.
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = topInset + 8.dp, end = 16.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(containerColor)
            .widthIn(max = 360.dp)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The icon appears only once the action is no longer in progress: an error outline in
            // the text colour on failure, or a check in the primary colour on success.
            if (!status.inProgress) {
                Icon(
                    imageVector = if (status.isError) Icons.Filled.ErrorOutline else Icons.Filled.CheckCircle,
                    contentDescription = null,
                    tint = if (status.isError) tint else MaterialTheme.colorScheme.primary
                )
            }
            // Weight 1 gives the message the rest of the row so the counter stays at the end; long
            // messages are cut to two lines with an ellipsis.
            Text(
                text = status.message,
                modifier = Modifier.weight(1f),
                color = tint,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // The counter is shown only while the action runs and progress is known, as in "3/4".
            if (progress != null && status.inProgress) {
                Text(
                    text = "${progress.current}/${progress.total}",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
        // The bar sits below the row at full banner width; its transparent track, zero gap and
        // empty stop indicator leave only the filled part visible.
        if (progress != null && status.inProgress) {
            LinearProgressIndicator(
                progress = { animatedProgress },
                modifier = Modifier.fillMaxWidth().height(3.dp),
                color = MaterialTheme.colorScheme.primary,
                trackColor = Color.Transparent,
                strokeCap = StrokeCap.Butt,
                gapSize = 0.dp,
                drawStopIndicator = {}
            )
        }
    }
}

@Composable
fun AnimatedVisibilityScope.RemoteModeSheet(
    bottomPadding: Float,
    activity: RemoteModeActivity
) {
    Surface(
        // Swallows clicks so they do not reach the content behind the sheet
        modifier = Modifier.fillMaxWidth().clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {}
        ),
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 3.dp
    ) {
        // bottomPadding and activity are passed straight to the remote-mode content without
        // change.
        RemoteModeSheetContent(bottomPadding, activity)
    }
}
