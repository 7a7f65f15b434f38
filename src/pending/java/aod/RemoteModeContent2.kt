/*
 * Draws a full-screen remote-mode panel in Compose from state holders and fixed values captured at
 * construction. The caller passes a BoxWithConstraintsScope, whose bounds pick the clock size and
 * the overlay card's size. A top row holds the clock and, on non-wide screens, a close button.
 * Below it come an optional hero readout and a status header, then either a passive device list
 * with a wake hint on wide screens, or an error row, an empty prompt or a selectable device list
 * on other screens. When the connection state holds a pending prompt, a full-size dimming box with
 * a card is emitted after the column, and back presses or scrim taps finish the activity.
 */
package aod

import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import connection.ConnectionUiState
import phone.PhoneStatusInfo
import aod.settings.AodLayout
import aod.settings.LayoutMode
import status.AodStatusUi
import java.time.LocalDateTime

/**
 * Fields of type MutableState are read through .value inside invoke, so changing them recomposes
 * the panel. Plain fields such as devices, deviceLabels, heroIcon and isWide never change for an
 * instance, so showing new values for them needs a new instance.
 */
class RemoteModeContent2(
    val accentColor: Long,
    val textColor: Long,
    val selectedDeviceId: MutableState<String?>,
    val isLoading: MutableState<Boolean>,
    val currentTime: MutableState<LocalDateTime>,
    val layoutMode: MutableState<LayoutMode>,
    val alerts: MutableState<List<AodStatusUi>>,
    val statusInfo: MutableState<PhoneStatusInfo>,
    val showHints: MutableState<Boolean>,
    val errorMessage: MutableState<ErrorDisplay?>,
    val primaryLabel: MutableState<String?>,
    val secondaryLabel: MutableState<String?>,
    val connectionStatus: MutableState<ConnectionUiState>,
    val cardBackground: MutableLongState,
    val highlightColor: MutableLongState,
    val paddingStart: State<Dp>,
    val paddingEnd: State<Dp>,
    val fontScale: State<Float>,
    val screenMetrics: AodLayout,
    val activity: RemoteModeActivity,
    val heroIcon: Int?,
    val devices: List<DiscoveredDevice>,
    val deviceLabels: Map<String, String>,
    val isWide: Boolean,
) {
    /**
     * Uses the scope only to read maxWidth and maxHeight; the column and overlay are emitted into
     * the caller's composable context.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Taller than wide: the clock is drawn smaller
        val isNarrow = scope.maxHeight > scope.maxWidth
        // A 400dp wide area gives an icon size of 368dp, which only the overlay card uses.
        val iconSize = scope.maxWidth * 0.92f

        // Modifier order matters here: system bar insets first, then the state-driven insets, then
        // scale. Scale changes the drawing but not the measured size, and the outer padding after
        // it sits inside the scaled layer, so that padding is scaled as well.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(horizontal = paddingStart.value, vertical = paddingEnd.value)
                .scale(fontScale.value)
                .padding(horizontal = screenMetrics.outerPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The clock is shown only while isLoading is true; otherwise the weighted spacer
                // pushes the close button alone to the right.
                if (isLoading.value) {
                    // The size is multiplied by 3 before dividing by 4, so a clockSize of 64
                    // becomes 48 on a narrow area.
                    timestampLine(
                        currentTime.value,
                        if (isNarrow) screenMetrics.clockSize * 3 / 4 else screenMetrics.clockSize,
                        isWide,
                    )
                }
                Spacer(Modifier.weight(1f))
                // Wide layouts get no close button; elsewhere it finishes the activity.
                if (!isWide) {
                    IconButton(onClick = { activity.finish() }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
            }
            Spacer(modifier = Modifier.height(if (isWide) 14.dp else screenMetrics.tightPadding))
            // The hero icon appears here only in HERO mode and in the header only in COMPACT mode,
            // so it is never shown in both places.
            if (layoutMode.value == LayoutMode.HERO && heroIcon != null) {
                bpmReadout(heroIcon, accentColor, isWide, Modifier.padding(bottom = 12.dp))
            }
            // Only the first alert's title and icon reach the header, and the boolean reports
            // whether any alert exists. An empty list therefore gives two nulls and false.
            StatusHeader(
                alerts.value.firstOrNull()?.title,
                alerts.value.firstOrNull()?.iconRes,
                alerts.value.isNotEmpty(),
                textColor,
                statusInfo.value.statusText(),
                if (layoutMode.value == LayoutMode.COMPACT) heroIcon else null,
                accentColor,
            )
            if (isWide) {
                Spacer(modifier = Modifier.height(16.dp))
                if (devices.isNotEmpty()) {
                    // The wide list gets no labels, the true flag and a no-op click handler, so
                    // tapping a device here does nothing. Hints still follow showHints.
                    ItemList(
                        devices,
                        deviceLabels,
                        null,
                        null,
                        cardBackground.longValue,
                        textColor,
                        accentColor,
                        showHints.value,
                        true,
                        isNarrow,
                        { },
                        Modifier.weight(1f),
                    )
                } else {
                    // Keeps the wake hint pinned to the bottom when there is nothing to list.
                    Spacer(Modifier.weight(1f))
                }
                Text(
                    text = "Slide to wake",
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                    color = Color.White.copy(alpha = 0.28f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelMedium,
                )
            } else {
                Spacer(modifier = Modifier.height(screenMetrics.tightPadding + 4.dp))
                // An error display takes precedence over both the empty prompt and the device
                // list.
                val value = errorMessage.value
                if (value != null) {
                    // Weights of 0.6 and 1 split the free height 3 to 5, so the status row sits a
                    // little above centre.
                    Spacer(Modifier.weight(0.6f))
                    StatusRow(value.success, value.title, value.detail, textColor)
                    Spacer(Modifier.weight(1f))
                } else if (devices.isEmpty()) {
                    // The empty prompt's action finishes the activity, just like the close button.
                    EmptyDevicesPrompt(onClick = { activity.finish() })
                    Spacer(Modifier.weight(1f))
                } else {
                    val value3 = primaryLabel.value
                    val value2 = secondaryLabel.value
                    // The key is the state holder object, not the selected id it holds. The lambda
                    // therefore survives selection changes and is rebuilt only if the holder or
                    // the activity object is replaced.
                    val onSelect: (DiscoveredDevice) -> Unit = remember(selectedDeviceId, activity) {
                        { device -> activity.onDeviceSelected(device) }
                    }
                    ItemList(
                        devices,
                        deviceLabels,
                        value3,
                        value2,
                        cardBackground.longValue,
                        textColor,
                        accentColor,
                        showHints.value,
                        false,
                        isNarrow,
                        onSelect,
                        Modifier.weight(1f),
                    )
                }
            }
        }

        if (connectionStatus.value.pendingPrompt != null) {
            // While a prompt is pending, back finishes the activity ahead of back handlers
            // composed before this one.
            BackHandler { activity.finish() }
            // The clickable without indication takes taps on the scrim, so the content underneath
            // gets none, and each such tap finishes the activity.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.72f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { activity.finish() },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                AnimatedVisibility(
                    visible = true,
                    enter = slideInVertically { it } + fadeIn(),
                    exit = slideOutVertically { it } + fadeOut(),
                ) {
                    // The card receives the icon size worked out from the constraints, plus the
                    // activity.
                    OverlayCard(iconSize, activity)
                }
            }
        }
    }
}
