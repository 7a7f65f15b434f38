package aod

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.ZoneId

/** Whether a tag's card or row shows its run in progress. */
enum class AodStatus { IDLE, RUNNING }

/** Big values use tabular digits so they keep their width as they change. */
val ValueTextStyle = TextStyle(fontFeatureSettings = "tnum")

@Composable
fun RunningIndicator(color: Color, size: Dp = 22.dp) {
    CircularProgressIndicator(modifier = Modifier.size(size), color = color, strokeWidth = 2.dp)
}

/**
 * The prefix and when the tag last ran: "3 min ago" (relative, under an hour) or the time of day,
 * drawn in the highlight colour; "never" without a run.
 */
fun lastLoggedText(state: AodLogState, nowMillis: Long, showRelative: Boolean, highlight: Color, prefix: String): AnnotatedString {
    val at = state.lastAt ?: return AnnotatedString(prefix + "never")
    val minutes = (nowMillis - at).coerceAtLeast(0L) / 60_000L
    val text = if (showRelative && minutes < 60) {
        if (minutes == 0L) "just now" else "$minutes min ago"
    } else {
        AodFormatters.TIME_FORMAT.format(Instant.ofEpochMilli(at).atZone(ZoneId.systemDefault()))
    }
    return buildAnnotatedString {
        append(prefix)
        withStyle(SpanStyle(color = highlight)) { append(text) }
    }
}
