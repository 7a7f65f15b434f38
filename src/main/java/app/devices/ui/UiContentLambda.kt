/*
 * Renders one of several small UI pieces picked by caseId, casting payload and extra to what that
 * case needs. The pieces are a tap-history log row, icon buttons that raise a shared MutableState
 * dialog flag, and a top-rounded Surface holding the GarmeVioPanel. Case 4 animates that panel by
 * calling case 3 again with the same layout scope. The casts are not checked against caseId, so
 * each caller must pass matching types or a ClassCastException follows.
 */
package app.devices.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import selriRen.TagEntity
import selriRen.TapHistoryEntity
import app.ui.quick.GarmeVioPanel
import com.obvera.taprelay.ui.quick.GarmeVioActivity
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * scope is read only by case 4, which casts it to BoxWithConstraintsScope, and the other cases
 * ignore it.
 */
internal class UiContentLambda(private val caseId: Int, private val payload: Any?, private val extra: Any?) {
    @Composable
    operator fun invoke(scope: Any) {
        when (caseId) {
            // Case 0 renders one log row for a TapHistoryEntity, with a Details button that goes to
            // the TagEditorViewModel.
            0 -> {
                val entry = payload as TapHistoryEntity
                val container = extra as TagEditorViewModel
                Row(
                    modifier = Modifier.padding(12.dp).fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Status dot: green on success, error color otherwise
                    val statusColor = if (entry.success) Color(0xFF2E7D32) else MaterialTheme.colorScheme.error
                    Box(Modifier.size(10.dp).clip(CircleShape).background(statusColor))
                    Spacer(Modifier.width(10.dp))
                    // weight(1f) gives the text column the remaining width, so the Details button
                    // stays at the row's end.
                    Column(Modifier.weight(1f)) {
                        Text(
                            entry.title,
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Formats in the device's default zone as 24-hour time, e.g. epoch millis
                        // 0 in a UTC zone gives 00:00:00.
                        val logTimestamp = Instant.ofEpochMilli(entry.timestamp)
                            .atZone(ZoneId.systemDefault())
                            .format(DateTimeFormatter.ofPattern("HH:mm:ss"))
                        // Success shows the duration, such as "120ms", and failure shows the error
                        // message, or "Failed" when that is null.
                        val outcome = if (entry.success) "${entry.durationMs}ms" else entry.errorMessage ?: "Failed"
                        Text(
                            logTimestamp + " \u2022 " + entry.tagName + " \u2022 " + outcome,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // remember keyed on container and entry keeps the same click lambda across
                    // recompositions until either changes.
                    TextButton(
                        onClick = remember(container, entry) { { container.showTagDetails(entry) } },
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                    ) { Text("Details") }
                }
            }
            1 -> {
                val showDialog = extra as MutableState<Boolean>
                // payload is only null-checked, so the delete button shows only when a tag is
                // present, and a click just sets the flag.
                if ((payload as TagEntity?) != null) {
                    IconButton(onClick = { showDialog.value = true }) {
                        Icon(Icons.Default.Delete, contentDescription = null)
                    }
                }
            }
            2 -> {
                val showDialog = extra as MutableState<Boolean>
                // The nullable callback is never invoked here, and only whether it is present
                // decides if the refresh button shows.
                if ((payload as (() -> Unit)?) != null) {
                    IconButton(onClick = { showDialog.value = true }) {
                        Icon(Icons.Default.Refresh, contentDescription = null)
                    }
                }
            }
            3 -> {
                val layoutScope = payload as BoxWithConstraintsScope
                val activity = extra as GarmeVioActivity
                // The clickable with no indication and an empty onClick takes taps on the panel
                // without a ripple or action, so they are not passed on to elements underneath.
                Surface(
                    modifier = Modifier.fillMaxWidth().clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {},
                    ),
                    shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                    color = MaterialTheme.colorScheme.surface,
                    tonalElevation = 3.dp,
                ) {
                    GarmeVioPanel(layoutScope, activity)
                }
            }
            4 -> {
                // Here payload is the visibility State and the layout scope comes from scope,
                // unlike case 3, which takes it as payload.
                val layoutScope = scope as BoxWithConstraintsScope
                val visible = (payload as State<Boolean>).value
                val activity = extra as GarmeVioActivity
                // The offset lambdas return the full height, so the panel slides in from just
                // below and out the same way while fading.
                AnimatedVisibility(
                    visible = visible,
                    enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
                    exit = slideOutVertically(targetOffsetY = { it }) + fadeOut(),
                ) {
                    // Case 3 ignores the AnimatedVisibilityScope passed as scope and uses the
                    // outer layout scope passed as payload.
                    UiContentLambda(3, layoutScope, activity)(this)
                }
            }
            else -> {
                // For any other caseId, extra must be the dialog flag and payload a Context, which
                // is handed to openAppSettings.
                val showDialog = extra as MutableState<Boolean>
                IconButton(onClick = { showDialog.value = true }) {
                    Icon(Icons.Default.Info, contentDescription = null)
                }
                val context = payload as Context
                IconButton(onClick = { openAppSettings(context) }) {
                    Icon(Icons.Default.Settings, contentDescription = null)
                }
            }
        }
    }
}
